/*
 * Acts as a static facade between a game and one or more platform connections held by
 * ConnectionManager. Gated calls first check the isInit flag. Most calls are then posted to the
 * activity's UI thread and routed to the current account connection or to a chosen account or pay
 * connection. Outcomes reach the app asynchronously through the single FCCallback given to init,
 * as an integer code plus a JSON or empty string, grouped by hundreds: 100s init, 200s login, 300s
 * logout, 400s exit, 500s pay, 600s bind, 700s share, 800s register. Shared state is
 * eventCallback, isInit, screenOrientation, ConnectionManager.mAccountConnection and the
 * UserSession singleton, so init must succeed before login, pay and the other gated calls do more
 * than report an error. Lifecycle, tracking and query methods mostly pass straight through to
 * ConnectionManager, the selected account connection or UserSession.
 */
package com.galtalix.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.connection.PlatformConnection;
import com.galtalix.platform.core.event.BindEvent;
import com.galtalix.platform.core.event.ExitEvent;
import com.galtalix.platform.core.event.InitEvent;
import com.galtalix.platform.core.event.LoginEvent;
import com.galtalix.platform.core.event.LogoutEvent;
import com.galtalix.platform.core.event.NotifyEvent;
import com.galtalix.platform.core.event.PayEvent;
import com.galtalix.platform.core.event.RegisterEvent;
import com.galtalix.platform.core.event.ShareEvent;
import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.pay.PayManager;
import com.galtalix.platform.core.share.FCShareInfo;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.RoleInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;

import org.json.JSONObject;

/**
 * All members are static, so there is exactly one shared SDK state per process and no instance is
 * ever created.
 */
public class FCManager {

	public static final String TAG = "FCManager";
	
	/**
	 * The only listener that receives results. init overwrites it on every call, and callback()
	 * reads it only when its posted runnable runs, so a result produced before any init has stored
	 * it is dropped.
	 */
	private static FCCallback eventCallback;
	/**
	 * Defaults to 1. init sets it to 0 only when 0 is passed; any other value becomes 1.
	 */
	public static int screenOrientation = 1; //竖屏模式
	/**
	 * Set true only by the InitEvent success listener registered in init, and never reset to false
	 * here. preCheck, pay and memberCenter refuse work while it is false.
	 */
	public static boolean isInit = false;
		
	/**
	 * Receives every result as a numeric code and a data string that is either empty or a JSON
	 * object with keys such as errDesc, userId, token or orderNO.
	 */
	public interface FCCallback {
		public void onFinish(int code, String data);
	}
	
	/**
	 * 方寸SDK初始化
	 * @param activity
	 * @param orientation 横竖屏：0或1，其他值按1处理
	 * @param extJson： 保留参数，以json格式传入：{“key1”：”value1”， “key2”: ”value2”[,…..]}
	 */
	public static void init(final Activity activity, int orientation, final String extJson, FCCallback callback) {
		// A second init after a successful one skips all listener registration and connection
		// building: it only swaps in the new callback and reports 100 again. This branch stores
		// the callback on the caller's thread, while the first-time path stores it inside the
		// posted runnable.
		if(isInit){
			eventCallback = callback;
			callback(activity, 100, "");
		}else{
		    // First-time setup runs on the UI thread, so this method returns before initialization
		    // has finished; the outcome arrives later as 100 or 101.
		    activity.runOnUiThread(new Runnable() {
		        public void run() {
		
			        // The InitEvent listener is registered before buildConnection, so a result
			        // raised while buildConnection runs already finds a listener in place.
			        try {
			        	//注册初始化成功回调
			        	InitEvent.add(new InitEvent.InitListener() {
							@Override
							public void onSuccess() {
								// This is the only place isInit becomes true, so gated calls stay
								// blocked until a connection reports success here.
								isInit = true;
				        		callback(activity, 100, "");
							}
							@Override
							public void onError(String message) {
								// Failure leaves isInit false; the message is wrapped as
								// {"errDesc": message} under code 101.
								JSONObject json = new JSONObject();
								JSONUtils.put(json, "errDesc", message);
				        		callback(activity, 101, json.toString());
							}
			            });
			        	
			        	// Stored before buildConnection so that callback() can deliver results
			        	// raised while the connections are built.
			        	eventCallback = callback;
			            // Normalizes the orientation: 0 stays 0, 1 stays 1, and anything else,
			            // e.g. 2 or -1, falls back to 1.
			            int tempOrientation = 1;
			            if (orientation == 1 || orientation == 0) {
			                tempOrientation = orientation;
			            }
			            screenOrientation = (tempOrientation != 0 ? 1 : 0);
			            CommonData.init(activity);
			            
			            //登出成功回调
			    		LogoutEvent.add(new LogoutEvent.LogoutListener() {
			    			// Logout outcomes are reported as 300 on success and as 301 with
			    			// errDesc on failure. logout() also registers a listener that maps to
			    			// the same codes.
			    			@Override
			    			public void onSuccess() {
			    				callback(activity, 300, "");
			    			}

			    			@Override
			    			public void onError(String message) {
			    				JSONObject json = new JSONObject();
			    				JSONUtils.put(json, "errDesc", message);
			    				callback(activity, 301, json.toString());
			    			}
			    		});
			    		
			    		//绑定回调
			    		BindEvent.add(new BindEvent.BindListener() {
		                    // Bind results: 600 carries the bound userId, 601 an errDesc, and 602
		                    // a cancel with empty data. Here the cancel and error codes are in the
		                    // opposite order from login, pay and exit, where x01 means cancel and
		                    // x02 means error.
		                    @Override
		                    public void onBindSuccess(String userId) {
		                        JSONObject json = new JSONObject();
		                        JSONUtils.put(json, "userId", userId);
		                        callback(activity, 600, json.toString());
		                    }

		                    @Override
		                    public void onBindError(String error) {
		                        JSONObject json = new JSONObject();
		                        JSONUtils.put(json, "errDesc", error);
		                        callback(activity, 601, json.toString());
		                    }
		                    
		                    @Override
		                    public void onBindCancle(){
		                    	callback(activity, 602, "");
		                    }
		                });
			    		
			    		// Register results: 800 carries the username, 801 means cancel, 802
			    		// carries errDesc.
			    		RegisterEvent.add(new RegisterEvent.RegisterListener() {
							@Override
							public void onSuccess(String username) {
								JSONObject json = new JSONObject();
		                        JSONUtils.put(json, "username", username);
								callback(activity, 800, json.toString());
							}

							@Override
							public void onCancle() {
								callback(activity, 801, "");
							}

							@Override
							public void onError(String message) {
								JSONObject json = new JSONObject();
								JSONUtils.put(json, "errDesc", message);
								callback(activity, 802, json.toString());
							}
			    		});
			            
			    		// Forwards arbitrary events from connections unchanged, so the app may
			    		// receive codes outside the ranges above, with whatever data string the
			    		// connection supplied.
			    		NotifyEvent.add(new NotifyEvent.NotifyListener() {
							@Override
							public void onNotify(int event, String data) {
								callback(activity, event, data);
							}		            	
			            });
			    		
			    		// Built last, after every listener and the callback are in place. Init
			    		// success or failure is expected to come back through the InitEvent
			    		// listener, not from this call's return.
			    		ConnectionManager.buildConnection(activity);
			        } catch (Exception e) {
						// Any exception during setup is reported as 101 with a fixed message and
						// leaves isInit false, so init can be called again.
						e.printStackTrace();
						JSONObject json = new JSONObject();
						JSONUtils.put(json, "errDesc", "FCManager init error with exception");
			    		callback(activity, 101, json.toString());
			        }
		        }
		    });
		}
	}

    /**
     * 方寸SDK登录
     * @param activity
     * @param extJson
     */
    public static void login(final Activity activity, final String extJson) {
        // Returns early with 202 through preCheck when init has not succeeded. If init was never
        // called, eventCallback is still null, so that failure reaches only the log.
        if (!preCheck(activity, 202))
            return;
		
		Log.i(TAG, "SDK Start Logining");
    	// Listener registration and connection selection run on the UI thread, so the login result
    	// always arrives asynchronously.
    	activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	//注册登录成功回调
                	LoginEvent.add(new LoginEvent.LoginListener() {
            			// On success the payload is read from UserSession rather than from
            			// loginInfo, so the three keys below carry whatever the session holds at
            			// the moment this listener fires.
            			@Override
            			public void onSuccess(LoginInfo loginInfo) {
    						String uid = UserSession.instance().getUserId();
    						String token = UserSession.instance().getToken();
                	        JSONObject json = new JSONObject();
    						JSONUtils.put(json, "userId", uid);
    						JSONUtils.put(json, "token", token);
                            JSONUtils.put(json, "NetEaseUsername", UserSession.instance().getNetEaseUsername());
                            callback(activity, 200, json.toString());
            			}
            			@Override
            			public void onError(String message) {
							// With more than one account connection, the selection is cleared
							// after a failed or cancelled login, so the next login picks again
							// from extJson. With a single connection the selection is kept.
							if (ConnectionManager.mAccountConnectionList.size() > 1)
								ConnectionManager.mAccountConnection = null;
            				JSONObject json = new JSONObject();
    						JSONUtils.put(json, "errDesc", message);
                            callback(activity, 202, json.toString());
            			}
            			@Override
            			public void onCancle() {
							if (ConnectionManager.mAccountConnectionList.size() > 1)
								ConnectionManager.mAccountConnection = null;
                            callback(activity, 201, "");
            			}
				    });
                	
                	// mAccountConnection is set before login starts, so logout, bind, share and
                	// exit target this connection even while login is still in progress. An empty
                	// connection list makes the lookup throw, which the catch reports as 202.
                	PlatformConnection accountConn = getSpecifyAccountConnection(extJson);
                	ConnectionManager.mAccountConnection = accountConn;
                	
                	accountConn.login(activity);
                } catch (Exception e) {
                	e.printStackTrace();
                	JSONObject json = new JSONObject();
					JSONUtils.put(json, "errDesc", "FCManager login error with exception : " + e.getMessage());
                    callback(activity, 202, json.toString());
                }
            }
        });
    }

    /**
     * Same flow as login, but it calls autologin on the connection. A failed or cancelled attempt
     * always clears mAccountConnection, whatever the number of account connections.
     */
    public static void autologin(final Activity activity, final String extJson) {
        if (!preCheck(activity, 202))
            return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    //注册登录成功回调
                    LoginEvent.add(new LoginEvent.LoginListener() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            String uid = UserSession.instance().getUserId();
                            String token = UserSession.instance().getToken();
                            JSONObject json = new JSONObject();
                            JSONUtils.put(json, "userId", uid);
                            JSONUtils.put(json, "token", token);
                            JSONUtils.put(json, "NetEaseUsername", UserSession.instance().getNetEaseUsername());
                            callback(activity, 200, json.toString());
                        }
                        @Override
                        public void onError(String message) {
                            ConnectionManager.mAccountConnection = null;
                            JSONObject json = new JSONObject();
                            JSONUtils.put(json, "errDesc", message);
                            callback(activity, 202, json.toString());
                        }
                        @Override
                        public void onCancle() {
                            ConnectionManager.mAccountConnection = null;
                            callback(activity, 201, "");
                        }
                    });

                    PlatformConnection accountConn = getSpecifyAccountConnection(extJson);
                    ConnectionManager.mAccountConnection = accountConn;

                    accountConn.autologin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject json = new JSONObject();
                    JSONUtils.put(json, "errDesc", "FCManager login error with exception : " + e.getMessage());
                    callback(activity, 202, json.toString());
                }
            }
        });
    }

    /**
     * Selects and stores an account connection and calls its switchlogin. Unlike login and
     * autologin, no LoginEvent listener is added here, so the only result reported directly is 202
     * when an exception is thrown.
     */
    public static void switchlogin(final Activity activity, final String extJson) {
        if (!preCheck(activity, 202))
            return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    PlatformConnection accountConn = getSpecifyAccountConnection(extJson);
                    ConnectionManager.mAccountConnection = accountConn;

                    accountConn.switchlogin(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject json = new JSONObject();
                    JSONUtils.put(json, "errDesc", "FCManagerswitchlogin error with exception : " + e.getMessage());
                    callback(activity, 202, json.toString());
                }
            }
        });
    }
    
    /**
     * 方寸支付
     * @param activity
     * @param payInfo
     * @param extJson
     */
	public static void pay(final Activity activity, final PayInfo payInfo, final String extJson) {
		// Without a successful init, the order is rejected at once with 502. This bypasses
		// preCheck so that the game order number can be included as orderNO.
		if (!isInit) {
			JSONObject json = new JSONObject();
			JSONUtils.put(json, "orderNO", payInfo.getGameOrderNO());
			JSONUtils.put(json, "errDesc", "call init first");
    		callback(activity, 502, json.toString());
    	}else{
    	    activity.runOnUiThread(new Runnable() {
    	        public void run() {
    				try {
    					// With no pay connection, 502 is sent with a fixed errDesc instead of
    					// attempting a selection.
    					if (ConnectionManager.mPayConnectionList.size() > 0) {
    				        // currency comes from the optional extJson key "currency", e.g.
    				        // {"currency":"USD"} gives USD. A missing or empty value leaves an
    				        // empty string, and the same value is passed to both onChargeRequest
    				        // and onChargeSuccess.
    				        String currencyType = "";
    				        if (!StringUtils.isEmpty(extJson)) {
    				        	JSONObject jsonObj = JSONUtils.build(extJson);
    				            if (!StringUtils.isEmpty(JSONUtils.getString(jsonObj, "currency")))
    				                currencyType = JSONUtils.getString(jsonObj, "currency");
    				        }
    				        
    					    final String currency = currencyType;
    	                	//注册充值回调
    						PayEvent.add(new PayEvent.PayListener() {
    							@Override
    							public void onSuccess(String orderNO, String sdkOrderNO) {
    								// Analytics use the order data from payInfo, while the app
    								// callback uses the orderNO and sdkOrderNO supplied by the
    								// connection.
    								ConnectionManager.onChargeSuccess(payInfo.getGameOrderNO(), payInfo.getProductId(), payInfo.getPrice(), currency, payInfo.getAmount());
    								JSONObject json = new JSONObject();
    								JSONUtils.put(json, "orderNO", orderNO);
    								JSONUtils.put(json, "sdkOrderNO", sdkOrderNO);
									Log.e("~~~~~~~~~~~~pay~~~~~~~~~~~",json.toString());
									StackTraceElement[] sTraceElements = new Exception().getStackTrace();
									for (int i = 0 ; i < sTraceElements.length;i++){
										Log.e("mPayConnectionList",""+sTraceElements[i]);
									}
    	                    		callback(activity, 500, json.toString());
    							}
    							@Override
    							public void onError(String orderNO, String message) {
    								// Error and cancel both echo the connection's orderNO: 502
    								// adds errDesc, and 501 carries only the order number.
    								JSONObject json = new JSONObject();
    								JSONUtils.put(json, "orderNO", orderNO);
    								JSONUtils.put(json, "errDesc", message);
    	                    		callback(activity, 502, json.toString());
    							}
    							@Override
    							public void onCancle(String orderNO) {
    								JSONObject json = new JSONObject();
    								JSONUtils.put(json, "orderNO", orderNO);
    	                    		callback(activity, 501, json.toString());
    							}
    					    });
    	                	
    	                	// The listener is registered before pay starts. onChargeRequest is
    	                	// recorded only after payConn.pay returns, so an exception thrown by
    	                	// pay skips it and is reported as 502 by the catch.
    	                	PlatformConnection payConn = getSpecifyPayConnection(extJson);
        					payConn.pay(activity, payInfo);
        					ConnectionManager.onChargeRequest(payInfo.getGameOrderNO(), payInfo.getProductId(), payInfo.getPrice(), currency, payInfo.getAmount());
    					} else {
    						JSONObject json = new JSONObject();
    						JSONUtils.put(json, "errDesc", "FCManager no pay connection been found.");
    						callback(activity, 502, json.toString());
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    					JSONObject json = new JSONObject();
						JSONUtils.put(json, "errDesc", "FCManager pay error with exception : " + e.getMessage());
    		    		callback(activity, 502, json.toString());
    				}
    	        }
    	    });
    	}
	}
    
    /**
     * 进入玩家会员中心
     * @param activity
     */
	public static void memberCenter(final Activity activity, final String extJson) {
		// Without init this only logs and sends no callback code. With no account connection
		// selected, nothing happens at all.
		if(!isInit){
    		Log.e(TAG, "call init first");
    	}else{
    	    activity.runOnUiThread(new Runnable() {
    	        public void run() {
    				try{
    					if (ConnectionManager.mAccountConnection != null) {
    						ConnectionManager.mAccountConnection.memberCenter(activity);
    					} 
    				}catch(Exception e){
    					e.printStackTrace();
    				}
       	        }
    	    });
    	}
	}    

    /**
     * 登出，通知平台SDK。
     * @param activity
     */
    public static void logout(final Activity activity, final String extJson) {
        // Gated by preCheck with 301 as the failure code.
        if (!preCheck(activity, 301))
            return;

        Log.i(TAG, "SDK Start Logouting");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
    				// Registers its own listener mapping to 300 and 301, the same codes as the
    				// listener added in init.
    				LogoutEvent.add(new LogoutEvent.LogoutListener() {
    					@Override
    					public void onSuccess() {
    						callback(activity, 300, "");
    					}
    
    					@Override
    					public void onError(String message) {
    						JSONObject json = new JSONObject();
    						JSONUtils.put(json, "errDesc", message);
    	                    callback(activity, 301, json.toString());
    					}
    				});
    				
    				// Uses the connection chosen by the last login. If none is selected, the call
    				// throws and the catch reports 301 with the exception message.
    				ConnectionManager.mAccountConnection.logout(activity);
                } catch (Exception e) {
                	e.printStackTrace();
                	JSONObject json = new JSONObject();
					JSONUtils.put(json, "errDesc", "FCManager logout error with exception : " + e.getMessage());
                    callback(activity, 301, json.toString());
                }
            }
        });
    }
    
    /**
     * 退出游戏
     * @param activity
     * @param extJson
     */
	public static void exit(final Activity activity, final String extJson) {
		// Gated by preCheck with 402 as the failure code.
		if (!preCheck(activity, 402))
			return;

		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// When no account connection is selected, nothing is asked of a connection and
					// 400 is reported straight away.
					if (ConnectionManager.mAccountConnection == null) {
						callback(activity, 400, "");
					} else {
						// Exit outcomes: 400 confirmed, 401 cancelled, 402 failed with errDesc.
						ExitEvent.add(new ExitEvent.ExitListener() {
		    				@Override
		    				public void onCancle() {
								callback(activity, 401, "");
		    				}

		    				@Override
		    				public void onSuccess() {
								callback(activity, 400, "");
		    				}

		    				@Override
		    				public void onError(String message) {
								JSONObject json = new JSONObject();
								JSONUtils.put(json, "errDesc", message);
								callback(activity, 402, json.toString());
		    				}
		    			});
					
						ConnectionManager.mAccountConnection.exit(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
					JSONObject json = new JSONObject();
					JSONUtils.put(json, "errDesc", "FCManager exit error with exception : " + e.getMessage());
		    		callback(activity, 402, json.toString());
		    	}
			}
		});
	}
    
    /**
     * 分享到平台：用于支持内容分享的渠道。
     * @param activity
     * @param shareInfo
     * @param extJson
     */
	public static void share(final Activity activity, final FCShareInfo shareInfo, final String extJson) {
		// Gated by preCheck with 701 as the failure code.
		if (!preCheck(activity, 701))
			return;
		
		activity.runOnUiThread(new Runnable() {
			public void run() {

				try {
					ShareEvent.add(new ShareEvent.ShareListener() {
						@Override
						public void onSuccess() {
							callback(activity, 700, "");
						}
						
						@Override
						public void onError(String message) {
							JSONObject json = new JSONObject();
							JSONUtils.put(json, "errDesc", message);
							callback(activity, 701, json.toString());
						}
					});
					
					// Unlike getSpecifyAccountConnection, an id from extJson is matched even when
					// only one account connection exists, and the fallback is the connection
					// selected by login, not the first in the list. Example: with list ids [2, 5],
					// {"connection":5} shares through the second entry; an id with no match falls
					// back to mAccountConnection.
					PlatformConnection accountConn = null;
					if (!StringUtils.isEmpty(extJson)) {
						JSONObject jsonObj = JSONUtils.build(extJson);
						int connectionType = JSONUtils.getInt(jsonObj, "connection");
						for (PlatformConnection conn : ConnectionManager.mAccountConnectionList) {
							if (conn.getId() == connectionType) {
								accountConn = conn;
								break;
							}
						}
					}

					if (accountConn == null && ConnectionManager.mAccountConnection != null) {
                		accountConn = ConnectionManager.mAccountConnection;
                	}
                	
					// If no id matched and nothing is logged in, accountConn is still null here.
					// The resulting exception is reported as 701 by the catch.
					accountConn.share(activity, shareInfo);
				} catch (Exception e) {
					e.printStackTrace();
					JSONObject json = new JSONObject();
					JSONUtils.put(json, "errDesc", "FCManager share error with exception : " + e.getMessage());
					callback(activity, 701, json.toString());
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread with no init check. It ends by passing the merged role object to
	 * ConnectionManager.
	 */
	public static void onRoleInfoLoaded(RoleInfo roleInfo, String extJson) {
		Log.i(TAG, "dataType"+roleInfo.getDataType());
		// Merges field by field into the role info held by UserSession: strings overwrite only
		// when non-empty, and numbers only when zero or greater. Example: roleName "" with
		// roleLevel 12 keeps the stored name but sets the level to 12, while roleLevel -1 keeps
		// the stored level.
		RoleInfo mRoleInfo = UserSession.instance().getRoleInfo();
		if (!StringUtils.isEmpty(roleInfo.getRoleId())) {
			mRoleInfo.setRoleId(roleInfo.getRoleId());
	    }if (!StringUtils.isEmpty(roleInfo.getRoleName())) {
			mRoleInfo.setRoleName(roleInfo.getRoleName());
		}if (!StringUtils.isEmpty(roleInfo.getServerId())) {
			mRoleInfo.setServerId(roleInfo.getServerId());
		}if (!StringUtils.isEmpty(roleInfo.getServerName())) {
			mRoleInfo.setServerName(roleInfo.getServerName());
		}if (!StringUtils.isEmpty(roleInfo.getCapbility())) {
			mRoleInfo.setCapbility(roleInfo.getCapbility());
		}if (!StringUtils.isEmpty(roleInfo.getRole_type_id())) {
			mRoleInfo.setRole_type_id(roleInfo.getRole_type_id());
		}if (roleInfo.getMoney() >= 0) {
			mRoleInfo.setMoney(roleInfo.getMoney());
		}if(roleInfo.getRoleLevel() >= 0){
			mRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
		}if(roleInfo.getVipLevel() >= 0){
			mRoleInfo.setVipLevel(roleInfo.getVipLevel());
		}if(roleInfo.getRoleCreateTime() >= 0){
			mRoleInfo.setRoleCreateTime(roleInfo.getRoleCreateTime());
		}
		// dataType follows the same non-empty rule; it is logged before and after the merge.
		if (!StringUtils.isEmpty(roleInfo.getDataType())) {
			mRoleInfo.setDataType(roleInfo.getDataType());
		}
		Log.i(TAG, "dataType"+mRoleInfo.getDataType());
		
		// The merged object is written back to the session before connections are notified, so
		// they see the combined values.
		UserSession.instance().setRoleInfo(mRoleInfo);
		
		//更新数据
		ConnectionManager.onRoleInfoLoaded(mRoleInfo);
    }
	
	/**
	 * Reports 601 only when init is missing. With no account connection selected, the call does
	 * nothing and no code is sent; bind results arrive through the BindEvent listener registered
	 * in init.
	 */
	public static void bind(final Activity activity, final String extJson) {
        if (!preCheck(activity, 601))
            return;

    	if (ConnectionManager.mAccountConnection != null) {
    		activity.runOnUiThread(new Runnable() {
                public void run() {
                	ConnectionManager.mAccountConnection.bind(activity);
                }
            });
		}
	}

	/**
	 * Returns the id of the connection chosen by the last login, or -1 when none is selected;
	 * extJson is not read.
	 */
	public static int getLoginedPlatformId(String extJson) {
		if (ConnectionManager.mAccountConnection != null)
			return ConnectionManager.mAccountConnection.getId();
		return -1;
	}
	
	/**
	 * Hands the GL view to the selected account connection and does nothing if no login has
	 * selected one. Exceptions are only printed.
	 */
	public static void setGLView(GLSurfaceView glView){
		try {
			if(ConnectionManager.mAccountConnection != null){
				ConnectionManager.mAccountConnection.setGLView(glView);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * These getters read UserSession directly on the caller's thread and are not gated by init.
	 */
	public static String getNetEaseChannel(String extJson) {
		return UserSession.instance().getNetEaseChannel();
	}

	public static String getNetEaseAppChannel(String extJson) {
		return UserSession.instance().getNetEaseAppChannel();
	}

	public static String getNetEasePlatform(String extJson) {
		return UserSession.instance().getNetEasePlatform();
	}

	public static String getPayChannel() {
		return UserSession.instance().getPayChannel();
	}

	public static String getNetEaseUsername(String extJson) {
		return UserSession.instance().getNetEaseUsername();
	}

	public static String getNetEaseDeviceId(String extJson) {
		return UserSession.instance().getNetEaseDeviceId();
	}

	public static boolean getNetEaseMemberCenterUpdate() {
		return UserSession.instance().isNetEaseMemberCenterUpdate();
	}
	
	/**
	 * Each lifecycle forwarder posts to the UI thread and only prints exceptions, so a failing
	 * connection never reaches the app as a code.
	 */
	public static void onStart(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onStart(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onPause(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onPause(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onResume(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onResume(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onRestart(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onRestart(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onStop(final Activity activity){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onStop(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onDestroy(Activity activity){
		// Pending orders are persisted synchronously, before the destroy notification is posted to
		// the UI thread.
		PayManager.instance(activity).persistOrder();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onDestroy(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
    });
}
	
	/**
	 * Unlike the other lifecycle forwarders, this runs on the caller's thread without posting.
	 */
	public static void onNewIntent(final Intent intent) {
        try {
        	ConnectionManager.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	public static void onSaveInstanceState(final Activity activity, final Bundle outState) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onSaveInstanceState(activity, outState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		});
	}
	
	public static void onConfigurationChanged(final Activity activity, final Configuration newConfig){
		activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                	ConnectionManager.onConfigurationChanged(activity, newConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		});
	}

	/**
	 * Tracking calls pass straight to ConnectionManager on the caller's thread, with no init check
	 * and no exception handling; extJson is ignored.
	 */
	public static void logEvent(final Activity activity, final String eventId, final String eventDesc, final String extJson){
		ConnectionManager.logEvent(activity, eventId, eventDesc);
	}

 	public static void trackEnterZone(final Activity activity, final String roleId, final int zoneId, final boolean isCreate){
		ConnectionManager.trackEnterZone(activity, roleId, zoneId, isCreate);
	}
	public static void trackTutorialStart(final Activity activity){
		ConnectionManager.trackTutorialStart(activity);
	}
	public static void trackTutorialComplete(final Activity activity){
		ConnectionManager.trackTutorialComplete(activity);
	}
	public static void trackCreateCharacter(final Activity activity){
		ConnectionManager.trackCreateCharacter(activity);
	}
	public static void trackDownloadStart(final Activity activity){
		ConnectionManager.trackDownloadStart(activity);
	}
	public static void trackDownloadComplete(final Activity activity){
		ConnectionManager.trackDownloadComplete(activity);
	}

	/**
	 * Posts to the UI thread only if an account connection is selected; otherwise the request is
	 * dropped silently.
	 */
	public static void showAd(final Activity activity, final String adType){
		if (ConnectionManager.mAccountConnection != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ConnectionManager.mAccountConnection.showAd(activity, adType);
				}
			});
		}
	}

	/**
	 * Queried on the caller's thread. With no selected connection, the defaults are an empty name
	 * here and an amount of 0 below.
	 */
	public static String getAdRewardName(final Activity activity, final String adType){
		if (ConnectionManager.mAccountConnection != null) {
			return ConnectionManager.mAccountConnection.getAdRewardName(activity, adType);
		}
		return "";
	}

	public static int getAdRewardAmount(final Activity activity, final String adType){
		if (ConnectionManager.mAccountConnection != null) {
			return ConnectionManager.mAccountConnection.getAdRewardAmount(activity, adType);
		}
		return 0;
	}

	/**
	 * Runs directly on the caller's thread, unlike showAd.
	 */
	public static void showFAQs(final Activity activity){
		if (ConnectionManager.mAccountConnection != null) {
			ConnectionManager.mAccountConnection.showFAQs(activity);
		}
	}

	/**
	 * When the session's portal platform id equals PlatformCode.FC_PLATFORM_NETEASE, the answer
	 * comes from a flag stored in UserSession. Otherwise the selected connection is asked, and
	 * false is returned when none is selected; hasMemberCenter and hasLogout follow the same rule.
	 */
	public static boolean hasExitView(){
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasExitView();
		} else {
			if (ConnectionManager.mAccountConnection != null) {
				return ConnectionManager.mAccountConnection.hasExitView();
			}
		}
		return false;
	}

	public static boolean hasMemberCenter(){
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasMemberCenter();
		} else {
			if (ConnectionManager.mAccountConnection != null) {
				return ConnectionManager.mAccountConnection.hasMemberCenter();
			}
		}
		return false;
	}

	public static boolean hasLogout(){
		if (UserSession.instance().getPortalPlatformId() == PlatformCode.FC_PLATFORM_NETEASE) {
			return UserSession.instance().isNetEaseHasLogout();
		} else {
			if (ConnectionManager.mAccountConnection != null) {
				return ConnectionManager.mAccountConnection.hasLogout();
			}
		}
		return false;
	}

	/**
	 * 是否需要显示计费点列表
	 */
	public static boolean needShowProductList(String extJson) {
		// Defaults to true. With no pay connection, get(0) throws, the exception is printed and
		// true is returned.
		boolean temp = true;
		try {
			PlatformConnection payConn = getSpecifyPayConnection(extJson);
			temp =  payConn.needShowProductList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 是否需要进行绑定操作
	 */
	public static boolean needBind(String extJson) {
		// Returns false when no account connection is selected or when the connection throws.
		try {
			if (ConnectionManager.mAccountConnection != null) {
				return ConnectionManager.mAccountConnection.needBind();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void setServerSandbox(boolean isSandbox){
		UserSession.instance().setServerSandbox(isSandbox);
	}
	
	/**
	 * A null bundle, as on a fresh activity start, leaves the session untouched.
	 */
	public static void setOnCreateInstanceState(Bundle savedInstanceState){
		if (savedInstanceState != null) {
			UserSession.instance().setOnCreateInstanceState(savedInstanceState);
		}
	}
	
	//指定某一个支付连接
	private static PlatformConnection getSpecifyPayConnection(String extJson) {
		// The "connection" id in extJson is consulted only when more than one pay connection
		// exists; otherwise, or when no id matches, the first connection is used. Example: with
		// ids [3, 7], {"connection":7} selects the second entry and {"connection":9} the first. An
		// empty list makes get(0) throw, which every caller here catches.
		PlatformConnection payConn = null;
		if (!StringUtils.isEmpty(extJson)) {
			if (ConnectionManager.mPayConnectionList.size() > 1) {
				JSONObject jsonObj = JSONUtils.build(extJson);
				int connectionType = JSONUtils.getInt(jsonObj, "connection");
				for (PlatformConnection conn : ConnectionManager.mPayConnectionList) {
					if (conn.getId() == connectionType) {
						payConn = conn;
						break;
					}
				}
			}
		}
		if (payConn == null) {
			payConn = ConnectionManager.mPayConnectionList.get(0);
		}
		return payConn;
	}
	
	//指定某一个账号连接
	private static PlatformConnection getSpecifyAccountConnection(String extJson) {
		// Same rule as the pay selection, but over the account connections. With a single account
		// connection, the extJson id is ignored and that connection is returned.
		PlatformConnection accountConn = null;
		if (!StringUtils.isEmpty(extJson)) {
			if (ConnectionManager.mAccountConnectionList.size() > 1) {
				JSONObject jsonObj = JSONUtils.build(extJson);
				int connectionType = JSONUtils.getInt(jsonObj, "connection");
				for (PlatformConnection conn : ConnectionManager.mAccountConnectionList) {
					if (conn.getId() == connectionType) {
						accountConn = conn;
						break;
					}
				}
			}
		}
		if (accountConn == null) {
			accountConn = ConnectionManager.mAccountConnectionList.get(0);
		}
		return accountConn;
	}
	
	/**
	 * 预检查
	 * 
	 * @param activity
	 * @param failCode 如果预检查失败，这个值会返回给应用。
	 * @return
	 */
	private static boolean preCheck(Activity activity, int failCode) {
		// The failure code lets each caller report in its own range, e.g. login passes 202 and
		// share passes 701, always with errDesc "call init first".
		if (!isInit) {
			JSONObject json = new JSONObject();
			JSONUtils.put(json, "errDesc", "call init first");
			Log.e(TAG, "call init first!");
			callback(activity, failCode, json.toString());
			return false;
		}
		
		return true;
	}

	/**
	 * 回调给应用
	 * 
	 * @param activity
	 * @param code
	 * @param msg
	 */
	public static void callback(Activity activity, final int code, final String msg) {
		// Delivery is always posted to the UI thread, even when already on it, so the app's
		// onFinish runs after the current UI task. eventCallback is read when the runnable runs,
		// and the result is dropped if it is still null.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (eventCallback != null) {
					eventCallback.onFinish(code, msg);
				}
			}
		});
	
	}
	
	/**
	 * Opens the URL with an ACTION_VIEW intent. Android throws ActivityNotFoundException when no
	 * installed app can handle it, and nothing here catches that.
	 */
	public static void LocalView(Activity activity, String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		activity.startActivity(intent);
	}

	/**
	 * Delegates the retry of stored orders to PayManager on the caller's thread.
	 */
	public static void RechargeMissingOrder(Activity activity) {
		PayManager.instance(activity).rechargeMissingOrders();
	}

}
