/*
 * Holds a photo path and an int status. Instances come only from the Builder, since the
 * constructor is package-private, and only status can change after that.
 */
package com.syvaria.familygallery.ec.model;

public class LocalPhoto {
	private String path;
	private int status;
	
	public String getPath() {
		return path;
	}
	
	LocalPhoto(String path, int status){
		this.path = path;
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		return "LocalPhoto [path=" + path + ", status=" + status + "]";
	}

	public static Builder custom(){
		return new Builder();
	}
	
	public static class Builder{
		private String path;
		private int status;
		
		public Builder setPath(String path) {
			this.path = path;
			return this;
		}
		
		public Builder setStatus(int status) {
			this.status = status;
			return this;
		}
		
		/**
		 * A path that was never set stays null and an unset status stays 0; each call returns a
		 * new object.
		 */
		public LocalPhoto build(){
			return new LocalPhoto(path, status);
		}
	}
	
}
