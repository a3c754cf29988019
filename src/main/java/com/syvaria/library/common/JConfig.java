/*
 * Serves as an abstract base that gives subclasses a preferences helper and a named-value reader.
 * The preferences file name is made per process. In the main process, whose name equals the
 * package name, the name is kept. In any other process the process suffix is appended. For
 * example, package "a.b" running as process "a.b:push" with file "cfg" uses "cfg_push". If the
 * lookup fails, the given name is kept.
 */
package com.syvaria.library.common;

import android.app.ActivityManager;
import android.content.Context;

import com.syvaria.library.tools.NamedValueReader;
import com.syvaria.library.tools.PrefOperater;

public abstract class JConfig
{
    public JConfig(Context context, String strConfigPrefFile, String strNamingValueFile, String sNVScheme)
    {
        // The name must be resolved before PrefOperater is built, since it chooses which file that
        // helper uses.
        String sPrefFileTransToCallerProcess = transformConfig( context, strConfigPrefFile );
        this.mPrefOper = new PrefOperater( context, sPrefFileTransToCallerProcess );
        this.mNVReader = new NamedValueReader( context, strNamingValueFile, sNVScheme );
    }
    
    private String transformConfig( Context context, String sConfigPrefFile )
    {
        try
        {
            String packageName = context.getPackageName();
            String curProcessName = getCurProcessName( context );
            
            // When getCurProcessName returns null, equals fails and the replace below throws,
            // which the catch turns into the unchanged file name.
            if ( packageName.equals( curProcessName ) )
            {
                return sConfigPrefFile;
            }

            // Removes every occurrence of the package name and every colon. "a.b:push" becomes
            // "push".
            String sAffixProcessIdentify = curProcessName
                    .replace( packageName, "" )
                    .replace( ":", "" );

            sConfigPrefFile = sConfigPrefFile
                    + "_"
                    + sAffixProcessIdentify;

            return sConfigPrefFile;
        }
        catch ( Exception e )
        {
            e.printStackTrace();

            return sConfigPrefFile;
        }
    }

    /**
     * Matches this process's pid against the running process list. Returns null when no entry
     * matches or when any exception is thrown, such as a null list.
     */
    private String getCurProcessName( Context context )
    {
        try
        {
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService( Context.ACTIVITY_SERVICE );

            for ( ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses() )
            {
                if ( appProcess.pid == pid )
                {
                    return appProcess.processName;
                }
            }
        }
        catch ( Exception e )
        {
        }

        return null;
    }

    /**
     * Set once in the constructor for subclasses to read and write configuration.
     */
    protected PrefOperater      mPrefOper;
    protected NamedValueReader  mNVReader;
}
