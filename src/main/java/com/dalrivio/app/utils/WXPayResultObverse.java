/*
 * Lazy singleton that sends a payment result code to every listener in a static list.
 * registerObverse ignores a listener that is already registered.
 */
package com.dalrivio.app.utils;

import java.util.ArrayList;
import java.util.List;

public class WXPayResultObverse {

	private static WXPayResultObverse instance;
	
	private static List<IPayResultListener> listenersList = new ArrayList<IPayResultListener>();
	
	public interface IPayResultListener{
		public void payResult(int result);
	}
	
	private WXPayResultObverse (){
		
	}
	
	public static WXPayResultObverse getInstance(){
		if(instance == null){
			instance = new WXPayResultObverse();
		}
		return instance;
	}
	
	public void registerObverse(IPayResultListener listener){
		if(!listenersList.contains(listener)){
			listenersList.add(listener);
		}
	}
	
	public void nofifyResult(int result){
		
		// Iterates over a copy, so a listener may unregister during its callback without a
		// ConcurrentModificationException.
		for(IPayResultListener lister :new ArrayList<IPayResultListener>(listenersList)){
			lister.payResult(result);
		}
	
	}
	
	public void unRegisterObverse(IPayResultListener listener){
		listenersList.remove(listener);
	}
}
