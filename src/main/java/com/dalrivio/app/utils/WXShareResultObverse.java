/*
 * Lazy singleton that holds at most one share listener plus the shareTo value given with it.
 * Registering replaces any earlier listener. nofifyResult hands back the result code and that
 * value, and does nothing once unRegisterObverse has cleared the listener.
 */
package com.dalrivio.app.utils;

public class WXShareResultObverse {

	private static WXShareResultObverse instance;
	
	private IShareResultListener listener = null;
	private String shareTo ; //分享到朋友圈还是分享给好友
	
	public interface IShareResultListener{
		public void shareResult(int result, String shareTo );
	}
	
	private WXShareResultObverse (){
		
	}
	
	public static WXShareResultObverse getInstance(){
		if(instance == null){
			instance = new WXShareResultObverse();
		}
		return instance;
	}
	
	public void registerObverse(final IShareResultListener listener, final String shareTo ){
			this.listener = listener;
			this.shareTo = shareTo;
	}
	
	public void nofifyResult(int result){
		
		if(listener != null ){
			listener.shareResult(result,shareTo);
		}
	
	}
	
	public void unRegisterObverse(){
			listener = null;
	}
}
