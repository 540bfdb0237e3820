/*
 * Models the home screen response: an envelope with result, msg and code wraps a list of ItemBeanX
 * sections. Each section has a StrategyBean that gives row and column counts and a list of
 * ItemBean entries. The outer TYPE_ constants are texts that a section's type can be compared
 * with, and ItemBean holds its own app-code and entry-type constants. Entries are built from a
 * search result item, whose short-named fields are copied into these longer names. Every level
 * implements Serializable, so a whole screen can travel as one object.
 */
package com.caldanor.lovehealthy.tianjin.bean;

import java.io.Serializable;
import java.util.List;

public class HomeFragmentData implements Serializable {

	/**
	 * Section type texts. Comparison is by string value, so a type from elsewhere must match one
	 * of these exactly, including case.
	 */
	public static final String TYPE_CAROUSEL = "carousel";
	public static final String TYPE_EVENT = "event";
	public static final String TYPE_L_1_R_2 = "left_1_right_2";
	public static final String TYPE_NO_NETWORK = "no_network";
	public static final String TYPE_RECOMMENT = "recomment";
	public static final String TYPE_SINGLE_1 = "single_1";
	public static final String TYPE_SINGLE_2 = "single_2";
	public static final String TYPE_T_2_B_1 = "top_2_bottom_1";
	public static final String TYPE_T_2_B_2 = "top_2_bottom_2";

	private String result;
	/**
	 * msg is typed Object, so callers check its runtime type before using it.
	 */
	private Object msg;
	private int code;
	private List<ItemBeanX> item;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Object getMsg() {
		return msg;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Returns the stored list itself, which is null if never set.
	 */
	public List<ItemBeanX> getItem() {
		return item;
	}

	public void setItem(List<ItemBeanX> item) {
		this.item = item;
	}

	/**
	 * One home screen section. enable defaults to false, so a section built without setEnable
	 * reads as disabled.
	 */
	public static class ItemBeanX implements Serializable {

		private String appCode;
		private String createTime;
		private boolean enable;
		private int id;
		private String name;
		private int sequence;
		private StrategyBean strategy;
		private String type;

		public String getAppCode() {
			return appCode;
		}

		public void setAppCode(String appCode) {
			this.appCode = appCode;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSequence() {
			return sequence;
		}

		public void setSequence(int sequence) {
			this.sequence = sequence;
		}

		public StrategyBean getStrategy() {
			return strategy;
		}

		public void setStrategy(StrategyBean strategy) {
			this.strategy = strategy;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Section layout. row and column are plain ints with no bounds check, so zero or negative
		 * values pass through unchanged, and item holds the section's entries.
		 */
		public static class StrategyBean implements Serializable {

			private int column;
			private List<ItemBean> item;
			private String name;
			private int row;
			private String time;

			public int getColumn() {
				return column;
			}

			public void setColumn(int column) {
				this.column = column;
			}

			public List<ItemBean> getItem() {
				return item;
			}

			public void setItem(List<ItemBean> item) {
				this.item = item;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getRow() {
				return row;
			}

			public void setRow(int row) {
				this.row = row;
			}

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}

			/**
			 * One home entry. It is created only through the search-item constructor below and
			 * then adjusted with setters, for example setLocal.
			 */
			public static class ItemBean implements Serializable {

				public static final String APP_CODE_BAIDU_AI = "baiduai";
				public static final String APP_CODE_BAIDU_MED = "baidumed";
				public static final String APP_CODE_DZJKK = "dzjkk";
				public static final String APP_CODE_GGJBXX = "ggjbxx";
				public static final String APP_CODE_HSJC = "hsjc";
				/**
				 * Holds the same text as APP_CODE_TJJKDA, so an appCode matches either both
				 * constants or neither, and the two cannot label separate cases in one string
				 * switch.
				 */
				public static final String APP_CODE_JKDA = "tjjkda";
				public static final String APP_CODE_JKTJBG = "jktjbg";
				public static final String APP_CODE_KFRX = "kfrx";
				public static final String APP_CODE_TJJKDA = "tjjkda";
				public static final String APP_CODE_XLZX = "xlzx";
				public static final String APP_CODE_YYGH = "yygh";
				public static final String APP_CODE_YYJZJL = "yyjzjl";
				/**
				 * Entry type texts that an entry's type string can be compared with.
				 */
				public static final String TYPE_DYNAMIC = "dynamic";
				public static final String TYPE_NATIVE = "native";

				/**
				 * Set only through setLocal. The constructor leaves it false.
				 */
				private boolean isLocal;
				/**
				 * Starts false, then the constructor overwrites it from the search item's isNpl.
				 */
				private boolean npl = false;
				private int id;
				private int moduleId;
				private String name;
				private String type;
				private String validDate;
				private String frontPath;
				private String redirectPath;
				private int sequence;
				private String createTime;
				private String appCode;
				private boolean enableTitle;
				private int authorization;
				private String authLevel;
				private String category;
				private String immersive;
				private String loading;
				private String flag;
				private String npi;

				/**
				 * 由搜索结果条目构建
				 */
				public ItemBean(SearchResultBean.ItemShowSliceBean.ItemsBeanX searchItem) {
					// Copies each value straight from the search item, and a null searchItem
					// throws NullPointerException at this first read. Because this is the only
					// constructor, Java supplies no no-arg constructor, so new ItemBean() does not
					// compile.
					id = searchItem.getId();
					moduleId = searchItem.getMid();
					name = searchItem.getNam();
					type = searchItem.getTyp();
					validDate = searchItem.getVad();
					frontPath = searchItem.getFrp();
					redirectPath = searchItem.getRep();
					sequence = searchItem.getSeq();
					// createTime and category, set a few lines below, both read getCat, so after
					// construction they hold the same value until one of them is set separately.
					createTime = searchItem.getCat();
					appCode = searchItem.getApc();
					enableTitle = searchItem.isEnt();
					authorization = searchItem.getAut();
					authLevel = searchItem.getAul();
					category = searchItem.getCat();
					immersive = searchItem.getImm();
					loading = searchItem.getLoa();
					flag = searchItem.getFla();
					npl = searchItem.isNpl();
					npi = searchItem.getNpi();
				}

				/**
				 * isLocal has no counterpart in the search item, so it reads false until
				 * setLocal(true) is called.
				 */
				public boolean isLocal() {
					return isLocal;
				}

				public void setLocal(boolean isLocal) {
					this.isLocal = isLocal;
				}

				public boolean isNpl() {
					return npl;
				}

				public void setNpl(boolean npl) {
					this.npl = npl;
				}

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public int getModuleId() {
					return moduleId;
				}

				public void setModuleId(int moduleId) {
					this.moduleId = moduleId;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getType() {
					return type;
				}

				public void setType(String type) {
					this.type = type;
				}

				public String getValidDate() {
					return validDate;
				}

				public void setValidDate(String validDate) {
					this.validDate = validDate;
				}

				public String getFrontPath() {
					return frontPath;
				}

				public void setFrontPath(String frontPath) {
					this.frontPath = frontPath;
				}

				public String getRedirectPath() {
					return redirectPath;
				}

				public void setRedirectPath(String redirectPath) {
					this.redirectPath = redirectPath;
				}

				public int getSequence() {
					return sequence;
				}

				public void setSequence(int sequence) {
					this.sequence = sequence;
				}

				public String getCreateTime() {
					return createTime;
				}

				public void setCreateTime(String createTime) {
					this.createTime = createTime;
				}

				public String getAppCode() {
					return appCode;
				}

				public void setAppCode(String appCode) {
					this.appCode = appCode;
				}

				public boolean isEnableTitle() {
					return enableTitle;
				}

				public void setEnableTitle(boolean enableTitle) {
					this.enableTitle = enableTitle;
				}

				/**
				 * authorization is an int while authLevel is a String. Both are copied unchanged
				 * from the search item, and nothing here relates one to the other.
				 */
				public int getAuthorization() {
					return authorization;
				}

				public void setAuthorization(int authorization) {
					this.authorization = authorization;
				}

				public String getAuthLevel() {
					return authLevel;
				}

				public void setAuthLevel(String authLevel) {
					this.authLevel = authLevel;
				}

				public String getCategory() {
					return category;
				}

				public void setCategory(String category) {
					this.category = category;
				}

				public String getImmersive() {
					return immersive;
				}

				public void setImmersive(String immersive) {
					this.immersive = immersive;
				}

				public String getLoading() {
					return loading;
				}

				public void setLoading(String loading) {
					this.loading = loading;
				}

				public String getFlag() {
					return flag;
				}

				public void setFlag(String flag) {
					this.flag = flag;
				}

				public String getNpi() {
					return npi;
				}

				public void setNpi(String npi) {
					this.npi = npi;
				}
			}
		}
	}
}
