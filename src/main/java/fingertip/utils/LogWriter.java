package fingertip.utils;

import fingertip.config.GSMEngineConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/*
	LogWriter is responsible for logging all messages into Log file.
	It uses single thread per JVM to perform File ouput operations.
   
	Initially when log() method is called the messages will be just added to 
	ArrayList Object, when the Array Object has at least one element this thread 
	calls writeLog() method to write contents of the Array Object to log file. 
*/

public class LogWriter implements Runnable {
    static LogWriter lgwr;
	static int refCount = 0;	

	/**Array Used to save log messages*/
	ArrayList errmesgs;
	
	/**Used to store Log File Name*/
	File logfile;

	/**
	Used as flag to end this thread.
	When this flag is true and all the messages in the array is written to file 
	this thread will end
	*/
	boolean endSession = false ;
 	
	/**Stores path where log file is to be created*/
	String logPath;
	
	/**Log Filename*/
	String logname;
	
	/**Used to store size of log file in MB, used to reset the file once the size has reached the limit*/
	double logsize=0;
	
	/**Log properties*/
	Properties logprops;
	
	/**Thread used to write contents of the Array Object to Log File*/
	transient Thread writeLog;

	PrintWriter priLgwr;
	transient GSMEngineConfig conf=null;
    
	protected LogWriter() throws Exception {
        errmesgs = new ArrayList();
		initLog();

        writeLog = new Thread(this);
				
        writeLog.setName("GSMEngine Log Writer");
		// Daemon thread, so it does not keep the JVM alive; messages still queued at exit are
		// lost.
		writeLog.setDaemon(true);
        writeLog.start();
	}

	/**
	  This method reads log related properties from GSMEngineConfig and
	  places it in the attributes.
	  If the log file exists and size has reached the limit specified
	  the existing file will be renamed to the format<br>
	  <tt>&lt;Logfilename&gt;DD_MM_YYYY-HHMM.log</tt>
	*/
	private void initLog() throws Exception{
		try {
			conf = GSMEngineConfig.getInstance();
            logPath =conf.getProperty("LogPath");   

	      logPath=logPath.replace('\\','/');
			if(!logPath.endsWith("/"))
                logname = "/" + conf.getProperty("LogFile");
			else
				logname =conf.getProperty("LogFile" );
			// LogSize is in MB and a missing or non-numeric value makes construction fail.
			logsize = (new Double(conf.getProperty("LogSize"))).doubleValue();
			logfile = new File((logPath+logname));
			
			File dir = logfile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			if(logfile.exists()){				
				// Integer division truncates, so a 1.9 MB file counts as 1 MB; with LogSize 2 it
				// is not yet rotated.
				if((logfile.length()/(1024*1024)) >= logsize) {
					Calendar cal = Calendar.getInstance();
					String name = logfile.getName();
					// The name must contain a dot, otherwise indexOf returns -1 and substring
					// throws, which surfaces as the wrapped "Error Initialising Log File"
					// exception.
					name = name.substring(0 , name.indexOf("."));
					// Calendar.MONTH is zero based, hence the plus one, and HOUR_OF_DAY is the
					// 24-hour clock, so 9:05 PM on 3 March 2024 gives "app3_3_2024-215.log".
					name = name+cal.get(Calendar.DAY_OF_MONTH)+"_"+
								(cal.get(Calendar.MONTH)+1)+"_"+
								cal.get(Calendar.YEAR)	+	"-"+
								cal.get(Calendar.HOUR_OF_DAY)+""+
								cal.get(Calendar.MINUTE)+".log";

					// The boolean result of renameTo is ignored; if the rename fails, the writer
					// below appends to the same oversized file.
					logfile.renameTo(new File(logfile.getParentFile(), name));
					priLgwr =new PrintWriter(new BufferedWriter(
											 new FileWriter((logPath+logname), true)));
				} else
					priLgwr = new PrintWriter(new BufferedWriter(
											 new FileWriter((logPath+logname), true)));
			} else {
				priLgwr =new PrintWriter(new BufferedWriter(
										 new FileWriter((logPath+logname), true)));
			}
		} catch(Exception ex) {
				throw new Exception("Error Initialising Log File, "+ex.getMessage());
		}
	}

	/**
	Returns reference to LogWriter object, if the object is not yet created
	a new object is created and a single thread is created associated
	with the JVM.<br>

	Whenever a client gets reference to this Object the reference count is 
	incremented.
	*/
    public static synchronized LogWriter getInstance() throws Exception {
		if(lgwr == null){
			String state = GSMEngineConfig.getInstance().getProperty("LogEnabled");

			// When LogEnabled is absent or not "true", no instance is created and callers receive
			// null.
			if (state !=null && Boolean.valueOf(state).booleanValue()) 
				 lgwr = new LogWriter();
		}
        // Every successful call adds a reference that a matching endSession() must release.
        if(lgwr != null){
			refCount ++;
		}
        
        return lgwr;
    }

	/**
	Messages will be added to ArrayList Object.
	No instance exists if the property LogEnabled is false.
	*/
    public void log(String mesg) {
		try {
			synchronized (this) {
				// Guarded by the same monitor writeLog() uses to remove entries, because ArrayList
				// is not thread safe.
				errmesgs.add(mesg +"\n");
			}         
		} catch(Exception ex) {
			if(lgwr!=null)
			lgwr.log("Error: While adding log messages to array list"+ex.getMessage());
		}
    }

	/**This method writes contents of the ArrayList Object to Log File.*/
	public void writeLog() {
        try {
			String mesg ="";
			
			// Rotation is checked before every single message, so the file is renamed while the
			// writer is closed under the lock.
			if((logfile.length()/(1024*1024)) >= logsize) {
				Calendar cal = Calendar.getInstance();
				String name = logfile.getName();
				name = name.substring(0 , name.indexOf("."));
				name = name+cal.get(Calendar.DAY_OF_MONTH)+"_"+
							(cal.get(Calendar.MONTH)+1)+"_"+
							cal.get(Calendar.YEAR)+	"-"+
							cal.get(Calendar.HOUR_OF_DAY)+""+
							cal.get(Calendar.MINUTE)+".log";
				
				synchronized (this) {
					priLgwr.flush();
					priLgwr.close();
					
					System.out.println(logfile.renameTo(new File(logfile.getParentFile(), name)));
					priLgwr =new PrintWriter(new BufferedWriter(new FileWriter((logPath + logname), true)));
				}
			}	
            synchronized (this) {
                // Only one message is taken per call; run() loops to drain the rest.
                if(errmesgs.size() != 0)
                	mesg = (String) errmesgs.remove(0);
            }
			// A writer closed and nulled during shutdown is reopened here so remaining messages
			// are still written.
			if(priLgwr == null)
				try {
					priLgwr =new PrintWriter(new BufferedWriter(new FileWriter((logPath + logname), true)));
				} catch(Exception ex1) {}
			if (mesg != null && priLgwr != null) {
				priLgwr.println(new Date().toString()+"-"+mesg);
				priLgwr.flush() ;
			}
        } catch(Exception ex) {
			System.out.println("Error occured while writing to log file "+ex.getMessage());
        }
    }

	/**
	Implementation of the run() method in Runnable Interface.
	This methods writes contents of the ArrayList Object to Log file.
	When the ArrayList is not empty it continues to call writeLog() method.
	*/
    public void run() {
        // Keeps running after endSession until the list is empty, so queued messages are not
        // dropped.
        while (!endSession || errmesgs.size() != 0) {
			if(errmesgs.size() != 0) {
				writeLog();
			} else {
				try {
					// Polls once a second when idle; endSession() interrupts this sleep to end the
					// wait early.
					Thread.sleep(1000);
				} catch(InterruptedException ex) {
					if(endSession == true )	{
						try {
							priLgwr.close();
							priLgwr = null;
						} catch(Exception ex1) {}
					}
				}
			}
			
		}
		// Clears the singleton so a later getInstance() builds a fresh writer and thread.
		lgwr =null;
		try {
			if(priLgwr != null)
				priLgwr.close();
		} catch(Exception ex) {}
		System.out.println("Log Thread ended. UnWritten log messages   " + errmesgs.size() );
    }

	/**
	Called when a client no longer needs the LogWriter.
	It decrements reference count
	When all the clients get terminated this reference count will be
	zero.
	When reference count is zero, endSession flag is made to true and
	writeLog thread is interrupted.
	*/	
    public void endSession() {
        // Only the last client to release ends the thread; earlier calls just log the remaining
        // count.
        if(--refCount == 0) {           
			endSession = true;
			if(writeLog != null) {
				writeLog.interrupt();
			}
        } else
		log("Info:-Total Client connected to LogWriter"+ refCount);
    }

	public static void main(String[] args)throws Exception {
		LogWriter lw = LogWriter.getInstance();
		
		if(lw != null) {
		lw.log("Robin.K");
		lw.log("Robin.K");
		lw.log("Robin.K");
		lw.log("Robin.K");
		lw.log("Robin.K");
		lw.log("Robin.K");
		lw.log("Robin.K");
         }
		Thread.sleep(2000);
		if(lw != null) {
			lw.endSession();
		}

	}
}
