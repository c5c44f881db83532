// Stand-in for the Umeng share and sign-in SDK, which no registry serves.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	// One service per descriptor.
	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = services.get(descriptor);
		if(service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
