/*
 * Detects which device build the app runs on by probing, through reflection, a vendor Build class
 * and its public static boolean flags. Each OemPolicy pairs an OemType with a check(); init()
 * registers them in a fixed list, and analyze() walks that list in registration order and returns
 * the first type whose check passes, or GENERAL if none does. Every probe helper swallows its
 * exceptions and yields null, which the checks turn into false, so a device lacking the class or a
 * flag simply falls through to the next policy. Registration order is therefore part of the
 * detection logic.
 */
package com.syvaria.common.oem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

class OemAnalyzer {
	
	/**
	 * Checked in insertion order; filled once by init() from the constructor and never changed
	 * afterwards.
	 */
	private ArrayList<OemPolicy> mOemPolicies = new ArrayList<OemPolicy>();
	
	OemAnalyzer() {
		init();
	}
	
	/**
	 * Example: on a build where the vendor class loads but all ten flags are false, every flag
	 * policy fails and REDMINEWPLATFORM is returned; where the class is absent, every policy fails
	 * and GENERAL is returned.
	 */
	public OemType analyze() {
		
		Iterator<OemPolicy> itr = mOemPolicies.iterator();
		while (itr.hasNext()) {
			OemPolicy oemPolicy = itr.next();
			if (oemPolicy.check()) {
				return oemPolicy.mOemType;
			}
		}
		
		return OemType.GENERAL;
	}
	
	private void init() {
		// Variant flags are checked before their base models (2A and the 2S variants before 2S, 2S
		// before 2, the LTE variant of 3 before 3), so a build setting both a variant flag and its
		// base flag is reported as the variant.
		register(new OemPolicy(OemType.REDMI2A) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi2AField = getField(miuiBuildCls, "IS_HONGMI_TWO_A");
				if (isHongMi2AField == null) { return false; }
				
				// A null receiver reads the field statically; the cast below expects a Boolean,
				// and a field of any other type would throw ClassCastException out of analyze().
				Object isHongMi2AObj = getFieldValue(null, isHongMi2AField);
				if (isHongMi2AObj == null) { return false; }
				return (Boolean) isHongMi2AObj;
			}
		});
		register(new OemPolicy(OemType.REDMI2SMtkLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi2SLTE_MtkField = getField(miuiBuildCls, "IS_HONGMI_TWOS_LTE_MTK");
				if (isHongMi2SLTE_MtkField == null) { return false; }
				
				Object isHongMi2SLTE_MtkObj = getFieldValue(null, isHongMi2SLTE_MtkField);
				if (isHongMi2SLTE_MtkObj == null) { return false; }
				return (Boolean) isHongMi2SLTE_MtkObj;
			}
		});
		register(new OemPolicy(OemType.REDMI2SLCLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi2SLTE_LCField = getField(miuiBuildCls, "IS_HONGMI_TWO_S_TDDLTE_LC");
				if (isHongMi2SLTE_LCField == null) { return false; }
				
				Object isHongMi2SLTE_LCObj = getFieldValue(null, isHongMi2SLTE_LCField);
				if (isHongMi2SLTE_LCObj == null) { return false; }
				return (Boolean) isHongMi2SLTE_LCObj;
			}
		});
		register(new OemPolicy(OemType.REDMI2S) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi2SField = getField(miuiBuildCls, "IS_HONGMI_TWO_S");
				if (isHongMi2SField == null) { return false; }
				
				Object isHongMi2SObj = getFieldValue(null, isHongMi2SField);
				if (isHongMi2SObj == null) { return false; }
				return (Boolean) isHongMi2SObj;
			}
		});
		register(new OemPolicy(OemType.REDMI2) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi2Field = getField(miuiBuildCls, "IS_HONGMI_TWO");
				if (isHongMi2Field == null) { return false; }
				
				Object isHongMi2Obj = getFieldValue(null, isHongMi2Field);
				if (isHongMi2Obj == null) { return false; }
				return (Boolean) isHongMi2Obj;
			}
		});
		register(new OemPolicy(OemType.REDMI3QcomLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi3Field = getField(miuiBuildCls, "IS_HONGMI_THREE_LTE");
				if (isHongMi3Field == null) { return false; }
				
				Object isHongMi3Obj = getFieldValue(null, isHongMi3Field);
				if (isHongMi3Obj == null) { return false; }
				return (Boolean) isHongMi3Obj;
			}
		});
		register(new OemPolicy(OemType.REDMI3) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi3Field = getField(miuiBuildCls, "IS_HONGMI_THREE");
				if (isHongMi3Field == null) { return false; }
				
				Object isHongMi3Obj = getFieldValue(null, isHongMi3Field);
				if (isHongMi3Obj == null) { return false; }
				return (Boolean) isHongMi3Obj;
			}
			
			
		});
		register(new OemPolicy(OemType.REDMI2XQcomLTE) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi3Field = getField(miuiBuildCls, "IS_HONGMI_TWOX");
				if (isHongMi3Field == null) { return false; }
				
				Object isHongMi3Obj = getFieldValue(null, isHongMi3Field);
				if (isHongMi3Obj == null) { return false; }
				return (Boolean) isHongMi3Obj;
			}
		});
		register(new OemPolicy(OemType.REDMI3X) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi3Field = getField(miuiBuildCls, "IS_HONGMI_THREEX");
				if (isHongMi3Field == null) { return false; }
				
				Object isHongMi3Obj = getFieldValue(null, isHongMi3Field);
				if (isHongMi3Obj == null) { return false; }
				return (Boolean) isHongMi3Obj;
			}
		});
		register(new OemPolicy(OemType.REDMI2XLC) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) { return false; }
				
				Field isHongMi3Field = getField(miuiBuildCls, "IS_HONGMI_TWOX_LC");
				if (isHongMi3Field == null) { return false; }
				
				Object isHongMi3Obj = getFieldValue(null, isHongMi3Field);
				if (isHongMi3Obj == null) { return false; }
				return (Boolean) isHongMi3Obj;
			}
		});

		// Matches whenever the vendor Build class loads, whatever its flags, so it must stay after
		// all flag-based policies or it would hide them.
		register(new OemPolicy(OemType.REDMINEWPLATFORM) {
			@Override
			boolean check() {
				Class<?> miuiBuildCls = getMiuiBuild();
				if (miuiBuildCls == null) {
					return false;
				}
				return true;
			}


		});

		// These two never match, so analyze() never returns DESAY or SYVARIA.
		register(new OemPolicy(OemType.DESAY) {
			@Override
			boolean check() {
				return false;
			}
		});
		
		register(new OemPolicy(OemType.SYVARIA) {
			@Override
			boolean check() {
				return false;
			}
		});
	}
	
	private void register(OemPolicy oemPolicy) {
		mOemPolicies.add(oemPolicy);
	}
	
	/**
	 * Holds the type returned when check() passes; analyze() reads mOemType directly from the
	 * enclosing class.
	 */
	abstract class OemPolicy {
		
		private OemType mOemType;
		public OemPolicy(OemType oemType) {
			mOemType = oemType;
		}
		
		abstract boolean check();
	}
	
	private Class<?> getMiuiBuild() {
		Class<?> miuiBuildCls = null;
		
		try {
			// Loaded by name; on builds without it ClassNotFoundException is caught and null
			// returned.
			miuiBuildCls = Class.forName("miui.os.Build");
		} catch (Exception e) {}
		
		return miuiBuildCls;
	}
	
	private Field getField(Class<?> clazz, String fieldName) {
		Field field = null;
		
		try {
			// getField sees public fields only, inherited ones included; a missing name gives
			// null.
			field = clazz.getField(fieldName);
		} catch (Exception e) {}
		
		return field;
	}
	
	private Object getFieldValue(Object obj, Field field) {
		Object value = null;
		
		try {
			// Yields null for an inaccessible field or for an instance field read with a null
			// receiver.
			value = field.get(obj);
		} catch (Exception e) {}
		
		return value;
	}
}
