/*
 * Holds the title bar's settings: an overall mode, plus a mode, text and icon id for each of the
 * left, centre and right slots, and two backdrop ids. Callers fill a Builder from custom() and
 * call build(). The object has only getters after that, so any change needs a new Builder. Values
 * left unset arrive as null modes and strings and as 0 ids.
 */
package com.syvaria.familygallery.ec.model;

import com.syvaria.familygallery.ec.ui.base.TitleBarActivity.TitleBarModel;

//标题栏的格式
public class TitleBarMode{
	private TitleBarModel titleMode;
	
	private TitleBarModel leftMode; 
	private TitleBarModel centreMode;
	private TitleBarModel rightMode;
	
	private int backdropIds;
	private String leftTvStr;
	private int leftIvIds;
	
	private String centreTvStr;
	private int centreIvIds;
	
	private String rightTvStr;
	private int rightIvIds;
	private int bgResIdOnSyvaria;
	
	public TitleBarModel getTitleMode() {
		return titleMode;
	}
	
	public TitleBarModel getLeftMode() {
		return leftMode;
	}

	public TitleBarModel getCentreMode() {
		return centreMode;
	}

	public TitleBarModel getRightMode() {
		return rightMode;
	}

	public int getBackdropIds() {
		return backdropIds;
	}

	public String getLeftTvStr() {
		return leftTvStr;
	}

	public int getLeftIvIds() {
		return leftIvIds;
	}

	public String getCentreTvStr() {
		return centreTvStr;
	}

	public int getCentreIvIds() {
		return centreIvIds;
	}

	public String getRightTvStr() {
		return rightTvStr;
	}

	public int getRightIvIds() {
		return rightIvIds;
	}
	
	public int getBgResIdOnSyvaria() {
		return bgResIdOnSyvaria;
	}

	/**
	 * Package-private, so code outside this package reaches it only through Builder. Eight of the
	 * twelve parameters are int or String, so two swapped arguments of the same type still
	 * compile; keep this order and the call in build() matched.
	 */
	TitleBarMode(TitleBarModel titleMode, TitleBarModel leftMode, TitleBarModel centreMode,
			TitleBarModel rightMode, int backdropIds, String leftTvStr,
			int leftIvIds, String centreTvStr, int centreIvIds,
			String rightTvStr, int rightIvIds, int bgResIdOnSyvaria) {
		this.titleMode = titleMode;
		this.leftMode = leftMode;
		this.centreMode = centreMode;
		this.rightMode = rightMode;
		this.backdropIds = backdropIds;
		this.leftTvStr = leftTvStr;
		this.leftIvIds = leftIvIds;
		this.centreTvStr = centreTvStr;
		this.centreIvIds = centreIvIds;
		this.rightTvStr = rightTvStr;
		this.rightIvIds = rightIvIds;
		this.bgResIdOnSyvaria = bgResIdOnSyvaria;
	}

	@Override
	public String toString() {
		return "TitleBarMode [titleMode=" + titleMode + ", leftMode="
				+ leftMode + ", centreMode=" + centreMode + ", rightMode="
				+ rightMode + ", backdropIds=" + backdropIds + ", leftTvStr="
				+ leftTvStr + ", leftIvIds=" + leftIvIds + ", centreTvStr="
				+ centreTvStr + ", centreIvIds=" + centreIvIds
				+ ", rightTvStr=" + rightTvStr + ", rightIvIds=" + rightIvIds
				+ ", bgResIdOnSyvaria=" + bgResIdOnSyvaria + "]";
	}

	public static Builder custom(){
		return new Builder();
	}
	
	/**
	 * Mutable and reusable: each build() passes the current values to a new TitleBarMode, so later
	 * setter calls affect only objects built afterwards, not ones already returned.
	 */
	public static class Builder{
		private TitleBarModel titleMode;
		private TitleBarModel leftMode;
		private TitleBarModel centreMode;
		private TitleBarModel rightMode;
		private int backdropIds;
		private int bgResIdOnSyvaria;
		private String leftTvStr;
		private int leftIvIds;
		private String centreTvStr;
		private int centreIvIds;
		private String rightTvStr;
		private int rightIvIds;
		
		/**
		 * Each setter returns this so calls can be chained, e.g.
		 * custom().setTitleMode(m).setLeftTvStr(s).build().
		 */
		public Builder setTitleMode(TitleBarModel titleMode) {
			this.titleMode = titleMode;
			return this;
		}
		
		public Builder setLeftMode(TitleBarModel leftMode) {
			this.leftMode = leftMode;
			return this;
		}
		
		public Builder setCentreMode(TitleBarModel centreMode) {
			this.centreMode = centreMode;
			return this;
		}
		
		public Builder setRightMode(TitleBarModel rightMode) {
			this.rightMode = rightMode;
			return this;
		}
		
		/**
		 * This is the only setter for bgResIdOnSyvaria, so both backdrop values are always set
		 * together. Passing 0 for either one clears it.
		 */
		public Builder setBackdropIds(int backdropIds, int bgResIdOnSyvaria) {
			this.backdropIds = backdropIds;
			this.bgResIdOnSyvaria = bgResIdOnSyvaria;
			return this;
		}
		
		public Builder setLeftTvStr(String leftTvStr) {
			this.leftTvStr = leftTvStr;
			return this;
		}
		
		/**
		 * An icon id left unset stays 0, the same value an explicit setLeftIvIds(0) stores, so a
		 * built object cannot tell the two apart.
		 */
		public Builder setLeftIvIds(int leftIvIds) {
			this.leftIvIds = leftIvIds;
			return this;
		}
		
		public Builder setCentreTvStr(String centreTvStr) {
			this.centreTvStr = centreTvStr;
			return this;
		}
		public Builder setCentreIvIds(int centreIvIds) {
			this.centreIvIds = centreIvIds;
			return this;
		}
		
		public Builder setRightTvStr(String rightTvStr) {
			this.rightTvStr = rightTvStr;
			return this;
		}
		
		public Builder setRightIvIds(int rightIvIds) {
			this.rightIvIds = rightIvIds;
			return this;
		}
		
		/**
		 * Arguments follow the constructor's order: backdropIds comes fifth and bgResIdOnSyvaria
		 * last, even though the builder sets the two together.
		 */
		public TitleBarMode build(){
			return new TitleBarMode(titleMode, leftMode, centreMode, rightMode, backdropIds, leftTvStr, leftIvIds, centreTvStr, centreIvIds, rightTvStr, rightIvIds, bgResIdOnSyvaria);
		}
	}
	
}
