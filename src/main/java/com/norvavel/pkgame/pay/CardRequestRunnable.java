package com.norvavel.pkgame.pay;

import com.norvavel.pkgame.pay.net.entity.RechargeCheckEntity;

class CardRequestRunnable implements Runnable {
	
	final PropaidCardService service;
	
	CardRequestRunnable(
			final PropaidCardService service){
		this.service=service;
	}
	
	public void run() {
	    try {   	    	
	    	if (service.payOrder == null)
	    		service.payOrder = new RechargeCheckEntity(service.serialNumber);
	    	service.payOrder.sendCheck(service.replyHandler);
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
	}
	
}
