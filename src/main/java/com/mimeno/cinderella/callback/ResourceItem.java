/*
 * Base for asset items that hold a name, title, url and hash. The getters are final, so subclasses
 * cannot change how these values are reported. After construction, only the url can be changed,
 * through setUrl.
 */
package com.mimeno.cinderella.callback;

public abstract class ResourceItem extends Asset {
	private String name;
	private String title;
	private String url;
	private String hash;

	public ResourceItem(String name, String title, String url, String hash) {
		// Name is the only required field; title, url and hash may be null.
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
		this.title = title;
		this.url = url;
		this.hash = hash;
	}

	@Override
	public final String getName() {
		return name;
	}



	@Override
	public final String getTitle() {
		return title;
	}

	@Override
	public final String getUrl() {
		return url;
	}
	

	public void setUrl(String url) {
		this.url = url;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	private void setName(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
	}
	
	@Override
	public final String getHash() {
		return hash;
	}

	private void setHash(String hash) 	{
		 this.hash = hash;
	}

}
