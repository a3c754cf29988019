/*
 * Works out which PlatformType the device is by running an ordered list of policies and returning
 * the type of the first one whose check passes, or GENERAL when none does. The constructor fills
 * the list once through init, and analyze reruns every check in that order on each call. Most
 * policies load a vendor build class by name and read one public static Boolean flag from it
 * through the reflection helpers. A missing class, field or value counts as no match. The last two
 * policies ask other utilities instead.
 */
package com.syvaria.common.platform;

import com.syvaria.global.tts.utils.TransparentBackgroundUtil;
import com.syvaria.home.launcher.util.RomTypeManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <p>获取PlatformType</p>
 * <p>封装了获取PlatformType的 Build 特征的差异</p>
 * <pre>
 * 使用方法:
 *   提供的具体参考如下(调用方不需要修改任何代码)
 *   new PlatformPolicy(PlatformType.XXX) {
 *       boolean check() {
 *       	// 通过PlatformsAnalyzer提供的工具方法(getField getFieldValue 等)获取适配芯片的特征
 *       	// 如果是适配的机型 return true 否则return false
 *          ......
 *          return true;
 *       }
 *   });
 * </pre> 
 */
class PlatformsAnalyzer {

	/**
	 * Policies in registration order; analyze stops at the first match, so an earlier entry wins
	 * over any later one that would also match.
	 */
	private ArrayList<PlatformPolicy> mOemPolicies = new ArrayList<PlatformPolicy>();

	/**
	 * An inner, non-static class, so each anonymous policy can call the enclosing analyzer's
	 * private reflection helpers; it pairs one PlatformType with the test that selects it.
	 */
	abstract class PlatformPolicy {

		private PlatformType mOemType;

		public PlatformPolicy(PlatformType oemType) {
			this.mOemType = oemType;
		}

		/**
		 * Returns true when the device should be classed as this policy's type; the shown
		 * implementations return false rather than throw when the class, field or value they need
		 * is absent.
		 */
		abstract boolean check();
	}

	PlatformsAnalyzer() {
		init();
	}

	/**
	 * Example: with no vendor build class present, every flag policy and the generic vendor policy
	 * return false, so the result comes from the J2S check, then the J1 check, then GENERAL.
	 */
	public PlatformType analyze() {
		for (PlatformPolicy oemPolicy : mOemPolicies) {
			if (oemPolicy.check()) {
				return oemPolicy.mOemType;
			}
		}
		return PlatformType.GENERAL;
	}

	private void init() {
		// 注意 先注册更具体的机型, 否则会出现冲突 最后是需要单独 适配的机型

		// 红米2a
		register(new PlatformPolicy(PlatformType.REDMI2A) {
			@Override
			boolean check() {
				// The same steps repeat in each flag policy below: load the class, find the named
				// public field, read it with a null receiver because it is static, and unbox it as
				// the answer; a null at any step means no match.
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWO_A");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		// 红米2s MTK LTE
		register(new PlatformPolicy(PlatformType.REDMI2SMtkLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWOS_LTE_MTK");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});		
		
		// 红米2s TDD-LTE LC
		register(new PlatformPolicy(PlatformType.REDMI2SLCLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWO_S_TDDLTE_LC");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		// 红米2s
		register(new PlatformPolicy(PlatformType.REDMI2S) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWO_S");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		// 红米2
		register(new PlatformPolicy(PlatformType.REDMI2) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWO");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});

		// 红米3 LTE版
		register(new PlatformPolicy(PlatformType.REDMI3QcomLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_THREE_LTE");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		
		// 红米3
		register(new PlatformPolicy(PlatformType.REDMI3) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_THREE");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});		
		
		// 红米2x
		register(new PlatformPolicy(PlatformType.REDMI2XQcomLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWOX");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});		
		
		// 红米3x
		register(new PlatformPolicy(PlatformType.REDMI3X) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_THREEX");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		
		// 红米2x LC
		register(new PlatformPolicy(PlatformType.REDMI2XLC) {
			@Override
			boolean check() {
				Class<?> miuiBuild = getMiuiBuild();
				if (null == miuiBuild) {
					return false;
				}
				Field field = getField(miuiBuild, "IS_HONGMI_TWOX_LC");
				if (null == field) {
					return false;
				}
				Object value = getFieldValue(null, field);
				if (null == value) {
					return false;
				}
				return (Boolean) value;
			}
		});
		
		// 小米新一代平台
		register(new PlatformPolicy(PlatformType.REDMINEWPLATFORM) {
			@Override
			boolean check() {
				// Matches on the mere presence of the vendor build class, so it must stay after
				// every flag policy that needs that class, or it would claim those devices first.
				return null != getMiuiBuild();
			}
		});
		// J2S机型
		register(new PlatformPolicy(PlatformType.J2S) {
			@Override
			boolean check() {
				// Reached only when the vendor build class cannot be loaded, because the policy
				// above matches whenever it can.
				return RomTypeManager.getInstance().isJ2S();
			}
		});
		// J1机型
		register(new PlatformPolicy(PlatformType.J1) {
			@Override
			boolean check() {

				return TransparentBackgroundUtil.isSyvariaPhone();
			}
		});
		
	}

	private void register(PlatformPolicy oemPolicy) {
		// Appends, so the call order inside init is the match priority.
		mOemPolicies.add(oemPolicy);
	}

	// 工具方法

	// 获取 miui 厂商
	private Class<?> getMiuiBuild() {
		try {
			// Class.forName throws when the class does not exist on the device; that and any other
			// exception is swallowed and reported as null.
			return Class.forName("miui.os.Build");
		} catch (Exception e) {
		}
		return null;
	}

	// 获取field
	private Field getField(Class<?> clazz, String fieldName) {
		try {
			// Class.getField finds only public fields, inherited ones included; a missing or
			// non-public field comes back as null.
			return clazz.getField(fieldName);
		} catch (Exception e) {
		}
		return null;
	}

	// 获取field值
	private Object getFieldValue(Object obj, Field field) {
		try {
			// A null obj is how a static field is read; a failure such as an access error returns
			// null, which callers treat as no match.
			return field.get(obj);
		} catch (Exception e) {
		}
		return null;
	}
}
