/*
 * Carries one upload progress report: a status code from the constants below, the photo concerned,
 * and two progress pairs, one for the whole task and one for the current photo. It is built only
 * through Builder, and nothing checks that a progress value stays within its total.
 */
package com.syvaria.familygallery.ec.model;

public class UploadResult {
	/**
	 * Status codes run from 0 to 4; a Builder whose status is never set yields 0, the same as
	 * TASK_BEGIN.
	 */
	public final static int TASK_BEGIN = 0; //任务开始执行
	public final static int UPLOAD_ING = 1;	//上传图片中
	public final static int UPLOAD_COMPLETE = 2; //图片上传完成
	public final static int ALBUMINFO_IS_NULL = 3; //没有家相册
	public final static int TASK_COMPLETE = 4;	//整个上传任务完成
	
	private int status; //上传状态
	
	private LocalPhoto photo; //图片
	
	/**
	 * Read as a share of totalSize, e.g. progress 3 with totalSize 10 is 30% overall. totalSize
	 * may be 0, so a caller that divides must check it first.
	 */
	private int progress;	//进度(相对于总进度)
	private int totalSize;	//总进度
	
	private int singleProgress;	//进度(相对于单张进度)
	private int singleTotal;	//单张总进度
	
	public int getStatus() {
		return status;
	}
	
	public LocalPhoto getPhoto() {
		return photo;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public int getTotalSize() {
		return totalSize;
	}
	
	public int getSingleProgress() {
		return singleProgress;
	}
	
	public int getSingleTotal() {
		return singleTotal;
	}

	UploadResult(int status, LocalPhoto photo, int progress, int totalSize, int singleProgress, int singleTotal){
		this.status = status;
		this.photo = photo;
		this.progress = progress;
		this.totalSize = totalSize;
		this.singleProgress = singleProgress;
		this.singleTotal = singleTotal;
	}
	
	@Override
	public String toString() {
		return "UploadResult [status=" + status + ", photo=" + photo
				+ ", progress=" + progress + ", totalSize=" + totalSize
				+ ", singleProgress=" + singleProgress + ", singleTotal="
				+ singleTotal + "]";
	}

	public static Builder custom(){
		return new Builder();
	}
	
	public static class Builder{
		private int status; //上传状态
		private LocalPhoto photo; //图片
		
		private int progress;	//进度(相对于总进度)
		private int totalSize;	//总进度
		
		private int singleProgress;	//进度(相对于单张进度)
		private int singleTotal;	//单张总进度
		
		public Builder setStatus(int status) {
			this.status = status;
			return this;
		}
		
		public Builder setPhoto(LocalPhoto photo) {
			this.photo = photo;
			return this;
		}
		
		public Builder setProgress(int progress) {
			this.progress = progress;
			return this;
		}
		
		public Builder setTotalSize(int totalSize) {
			this.totalSize = totalSize;
			return this;
		}
		
		public Builder setSingleProgress(int singleProgress) {
			this.singleProgress = singleProgress;
			return this;
		}
		
		public Builder setSingleTotal(int singleTotal) {
			this.singleTotal = singleTotal;
			return this;
		}
		
		/**
		 * Returns a new object each time with the current values. The photo is passed by
		 * reference, so the result shares that LocalPhoto and sees any later setStatus call on it.
		 */
		public UploadResult build(){
			return new UploadResult(status, photo, progress, totalSize, singleProgress, singleTotal);
		}
	}
	
}
