/*
 * Carries the settings of one network request as a mutable bean: setters fill in the URL, method,
 * request key, properties and the rest before the request is queued, and the listener, fixed by
 * the constructor, hears the result. The request key is what a parser passes to
 * BaseParserImpl.getBaseInfo, which reads it with Integer.parseInt, so there it must be decimal
 * text such as "901010".
 */
package com.norvavel.pkgame.service.net;

import android.content.Context;

import com.norvavel.pkgame.service.ConsumerDataListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One queued request: where it goes, how (method, request properties), which parser reads the
 * reply (request key) and who hears of the result.
 */
public class Resource {

	private final ConsumerDataListener listener;
	private String url;
	private String requestKey;
	private int resourceType;
	private int progressStyle;
	private String requestMethod;
	/**
	 * Name and value pairs kept per request; setting a name twice keeps only the last value.
	 */
	private final Map<String, String> requestProperties = new HashMap<String, String>();
	private Context context;
	private Object object;
	private String downFileName;
	private String contentType;

	public Resource(ConsumerDataListener listener) {
		this.listener = listener;
	}

	public ConsumerDataListener getListener() {
		return listener;
	}

	public Context getContext() {
		return context;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDownFileName() {
		return downFileName;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	/**
	 * Returns null for a name that was never set.
	 */
	public String getRequestProperty(String name) {
		return requestProperties.get(name);
	}

	public int getResourceType() {
		return resourceType;
	}

	public String getUrl() {
		return url;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDownFileName(String downFileName) {
		this.downFileName = downFileName;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setProgressStyle(int progressStyle) {
		this.progressStyle = progressStyle;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	/**
	 * Adds or replaces one pair despite the plural name, so call it once per property.
	 */
	public void setRequestProperties(String name, String value) {
		requestProperties.put(name, value);
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
