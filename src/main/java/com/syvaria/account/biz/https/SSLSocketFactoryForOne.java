/*
 * Builds an Apache HTTP SSL socket factory whose trust store holds certificates taken from the
 * app's raw resources. createSocketFactory loads cert_root_syvaria as a key store of the platform
 * default type, adds the X.509 certificate from the syvaria resource under alias ca, and passes
 * the store to the constructor. Any throwable that escapes those steps is logged and turned into a
 * null return, so callers must handle a null factory.
 */
package com.syvaria.account.biz.https;

import android.util.Log;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryForOne extends SSLSocketFactory {
	private static final String TAG = SSLSocketFactoryForOne.class.getSimpleName();
	
	public SSLSocketFactoryForOne(KeyStore truststore) throws Throwable {
		super(truststore);
	}

	public static SSLSocketFactory createSocketFactory() {
		try {
			int certRootResId = R.raw.cert_root_syvaria;
			InputStream ins = null;
			ins = AppHelper.getContext().getResources().openRawResource(certRootResId);
			// The store is loaded from the cert_root_syvaria resource with no password. A load
			// error is logged, and building goes on.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			try {
				trustStore.load(ins, null);
			} catch (Throwable e) {
				Log.d(TAG, e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (null != ins) {
						ins.close();
					}
				} catch (Throwable e) {
					Log.d(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
			// Add the bundled certificate to the trust store under the "ca" alias.
			InputStream caInput = null;
			try {
				caInput = AppHelper.getContext().getResources().openRawResource(R.raw.syvaria);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate ca = cf.generateCertificate(caInput);
				if (ca != null) {
					trustStore.setCertificateEntry("ca", ca);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// An IOException from this close is not caught here; the outer catch logs it and
				// the method returns null.
				if (caInput != null)
					caInput.close();
			}
			// The store is used as it stands, so a failure while adding ca only prints a stack
			// trace and the factory is still built.
			return new SSLSocketFactoryForOne(trustStore);
		} catch (Throwable e) {
			Log.d(TAG, e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

}
