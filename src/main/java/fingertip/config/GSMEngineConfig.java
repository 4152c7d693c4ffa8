package fingertip.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * Configuration Properties Loader
 * 
 */
public class GSMEngineConfig {
	/**
	 * One shared object: whichever getInstance variant runs first fixes the folder, and later
	 * folders are ignored.
	 */
	static GSMEngineConfig config = null;
	static File propFile = null; 
	Properties appConfig; 
        /**
         * Modification time of the file at its last load; getProperty reloads once the file is
         * newer.
         */
        static long time = 0L;

	/**
	 * Specifies a protected constructor for the config object
	 * @throws java.lang.Exception ,in cases of any exceptions
	 */
	protected GSMEngineConfig() throws Exception {
		try {
                  
			appConfig = new Properties();
			// Resolved against the process working directory.
			propFile = new File("eGSMSMgr.properties");
			FileInputStream in = new FileInputStream(propFile);
			appConfig.load(in);
			in.close();
                        time  = propFile.lastModified();
		}
		catch (FileNotFoundException e){
			// Only the message of the FileNotFoundException is kept.
			throw new Exception(e.getMessage());
		}
		catch (Exception e){
			throw e;
		}
	}

	protected GSMEngineConfig(String strWorkDir) throws Exception{
		try {
                  
			appConfig = new Properties();
			propFile = new File( strWorkDir, "eGSMSMgr.properties");
			FileInputStream in = new FileInputStream(propFile);
			appConfig.load(in);
			in.close();
                        time  = propFile.lastModified();
		}
		catch (FileNotFoundException e){
			throw new Exception(e.getMessage());
		}
		catch (Exception e){
			throw e;
		}        
	}
	/**
	 * Returns an instance of the configuration object.
	 * @return Returns an instance of the configuration object.
	 */
	public static GSMEngineConfig getInstance() throws Exception {
		if (config == null) {
			config = new GSMEngineConfig();
		}
		return config;
	}
        public static GSMEngineConfig getInstance(String strFolder) throws Exception 
        {
                // An existing config is returned as it is, whatever strFolder is.
                if(config == null) {
                        config = new GSMEngineConfig(strFolder);
                }
                return config;
        }

		/**
	 * Gets the property value for the corresponding property key
	 * @return value of the propert value for the corresponding property key
	 */
	public String getProperty(String strPropName) {
          // Reloading into the same Properties object overwrites changed keys but keeps keys
          // removed from the file; a failed reload leaves time unchanged, so the next call tries
          // again.
          if(propFile.lastModified() > time)
            synchronized(this)
            {     try{
               FileInputStream in = new FileInputStream(propFile);
               appConfig.load(in);
               in.close();
               time  = propFile.lastModified();
             }catch(Exception e){System.out.println("Error in reloading property file-Noticed changes in property file");}
            }
          
		return appConfig.getProperty(strPropName);
	}
}
