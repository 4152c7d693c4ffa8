package fingertip.smssender;

import fingertip.comporthandler.PortHandler;
import fingertip.comporthandler.ReadComm;
import fingertip.comporthandler.WriteComm;
import fingertip.config.GSMEngineConfig;
import fingertip.utils.LogWriter;
import fingertip.utils.StringManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.comm.SerialPort;

/**
 * Sends one SMS either by running the configured Command through cmd.exe or by driving the GSM
 * device with AT commands over the serial port.
 */
public class SMSSender {

    private ReadComm readPort; //instance of the port reader
    private WriteComm writePort; //instance of the port writer
    private int poll; //time for which the process has to wait before trying to send a command again
    private int readTimeout; //time for which the process has to wait for the reply of the GSM device
    private int cmdSendInterval; //time for which process has to wait after sending a command to device
    private int sendTimeout; //time for which the process has to wait after sending the SMS to the GSM device
    private SerialPort port; //the port on which the device is connected
    public static SMSSender _sender = null; //the instance of the sender object ,so that we deal with single instance of the object
    /**
     * Once set it is never cleared here, so every later sendSMS returns false without sending.
     */
    private static boolean _bExit = false; //the flag used to determine if we signaled the sender to exit
    transient LogWriter lgwr;
    

    StringManager sm = StringManager.getManager(Constants.Package);

    /**
     * this returns a handle to the single instance of the sender object
     * @return single instance of the sender
     */
    
    public static SMSSender getInstance() throws Exception {
        if (_sender == null) {
            _sender = new SMSSender();
        }
        return _sender;
    }
    
    /**
     * used to signal the to the class that we urge it to stop sending the SMS and return , this would be called in case the server
     * needs to be shut down
     */

    public static void setShutdown()
    {
        _bExit = true;
    }
    /**
     * instatiates the appropriate object and initilizes the same
     * @throws java.lang.Exception the cause for this exception is generally reading the configuration file, in which case check that the eGSMSMgr.properties file is properly configured in the working directory
     */
    
    private SMSSender() throws Exception {
        lgwr = LogWriter.getInstance();
	    String strCommand = GSMEngineConfig.getInstance().getProperty("Command");
        // The serial port is opened only when no Command is configured; a failed init ends the
        // process with status 0.
        if(strCommand == null || strCommand.trim().length() == 0 )
        {
        	if (!init()) {
            lgwr.log(sm.getString("SMSSender.failed"));
            System.out.println("SMSSender Intiation Failed");
            System.exit(0);
        	}
        }
    }
    
    /**
     * replaces every occurrence of the pattern, searching on after each replacement
     */
    public String replace( String str, String pattern, String replace )
    {
        // Searching resumes after the inserted text, so a replacement that contains the pattern is
        // not expanded again: replace("ab", "a", "aa") gives "aab".
        int s = 0;
        int patLength =  pattern .length();
        
        do
        {
            s = str.indexOf( pattern, s );
            if( s >= 0 )
            {
                str = str.substring( 0, s ) + replace + str.substring( s + patLength );
                s += replace.length();
            }
        } while( s >= 0 );
        
        return str;
    }

    /**
     * prefixes the characters that the command prompt treats specially with its escape character,
     * so that the value is passed on as literal text
     */
    private static String escapeForCmd(String value)
    {
        // Example: "a&b" becomes "a^&b"; null stays null.
        if(value == null)
            return null;
        // Room for the case where every character needs an escape.
        StringBuffer sb = new StringBuffer(value.length() * 2);
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if("^&|<>()%!\"".indexOf(c) != -1)
                sb.append('^');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * this sends the actual SMS , if a Command is configured it is run through the command prompt, 
     * otherwise the message is sent to the GSM device over the serial port
     * @param strMobileNumber the mobile number on which the SMS has to be sent
     * @param strMsg the string to be sent to the users mobile
     * @param bInterFlag denotes weather the number is international
     * @throws java.lang.Exception the cause for this exception is generally reading the configuration file, in which case check that the eGSMSMgr.properties file is properly configured in the working directory
     * @return returns true if the SMS was sucessfully sent otherwise returns false
     */
    
    public boolean sendSMS(String strMobileNumber, String strMsg, boolean bInterFlag) throws Exception {
        boolean isOk = false;
        String strCommand = GSMEngineConfig.getInstance().getProperty("Command");
        if(strCommand != null && strCommand.trim().length() > 0)
        {	
	    if(_bExit)//exit has been signalled
	        return false;
	    String strPort = GSMEngineConfig.getInstance().getProperty("Port");
	    // $message is substituted last, so placeholders written inside the message text are not
	    // expanded.
	    strCommand = "cmd.exe /c " +strCommand;
	    strCommand = replace(strCommand, "$port", strPort);	  	
            strCommand = replace(strCommand, "$mobile", escapeForCmd(strMobileNumber));
	    strCommand = replace(strCommand, "$message", escapeForCmd(strMsg.trim()));	  	
	    System.out.println("Command executed  is "+strCommand);
        String strResponse = "";
	    Runtime r = Runtime.getRuntime();
	    // Success here means nothing threw and the command wrote no line to its error stream.
	    isOk = true;
        try{
	     Process p = r.exec(strCommand);
	    if(  p != null )
	    {
	    	final BufferedReader brOut= new BufferedReader(
			                new InputStreamReader(p.getInputStream()));
	    	// the output is read on its own thread, so that a command filling the error stream is not blocked
	    	Thread outReader = new Thread() {
	    	    public void run() {
	    	    String strResponse;
         	try{
	            System.out.println("Reading output stream ");
			    while (((strResponse=brOut.readLine())!=null)  )
			    {
				   
                 	 System.out.println("Line is " + strResponse);
			    }
                brOut.close();
               
         	}catch(Exception e)
         	{
         		e.printStackTrace();
                try{brOut.close();}catch(Exception e1){}
   			}
	    	    }
	    	};
	    	// The error stream is drained on this thread while outReader drains the output stream.
	    	outReader.start();
   			BufferedReader br= new BufferedReader(
			                new InputStreamReader(p.getErrorStream()));
         	try{
	            System.err.println("Reading Error stream ");
			    while ((( strResponse=br.readLine())!=null)  )
			    {
			        System.err.println("Error : " + strResponse);
			        isOk = false;
			    }
                br.close();
         	}catch(Exception e)
         	{
         		e.printStackTrace();
                try{br.close();}catch(Exception e1){}
   			}
	    	// Waits until the output stream has been read to its end before returning.
	    	outReader.join();
	     }else
	     {
	     	System.err.println("Error No optput for the command ");
	     	return false;
	     }
	    }catch(Exception e)
	    {
	    	System.err.println("Error : " + e.toString());
	    	e.printStackTrace();
	        isOk = false;
	    }   
            return isOk;
       }
       // Each pass runs AT, AT+CMGF=1, AT+CMGS and then the text; a failed earlier step sleeps
       // poll seconds and starts again from AT, until success or shutdown.
       while(!isOk)
        	{
	      	String strReply = "";
		    if(_bExit)//exit has been signalled
		    {
		 	break;
	 	    }	
	        //check the response
	        String strATCommand = "AT\r\n";
	        strReply = getResponse(strATCommand, false);
	        if(strReply.length() > 0 && strReply.indexOf("OK") != -1)
	        {	

            // a +CMGS in the reply is the late confirmation of an earlier message: probe again
            if(strReply.toUpperCase().indexOf("+CMGS") != -1)
            {
            	// Continues without the poll sleep, so the probe is sent again at once.
            	continue;
            }
                        
            Thread.sleep(cmdSendInterval*1000);
            
            //try to get set in text mode
            strATCommand = "";
            strReply = "";
            String strTextModeCommand = "AT+CMGF=1\r\n";
            // The command goes out followed by an extra blank line, as "AT+CMGF=1\r\n\r\n".
            strTextModeCommand = strTextModeCommand	+ "\r\n";		
            	    
            if(_bExit)//exit has been signalled
            {
                break;
            }	

            //Put in sms text mode
            strReply = getResponse(strTextModeCommand, false);
            if(strReply.length() > 0 && strReply.indexOf("OK") != -1)
            {

                //delay to let mobile process previous command
                Thread.sleep(cmdSendInterval*1000);
               // address the message to the destination number
                strATCommand = "";                
                String strType = "";
                // 145 marks the number as international, 129 as national.
                if(bInterFlag)
                {
                    strType = "145";
                }else
                {
                    strType = "129";	
                }				
                // Only a reply holding the ">" prompt lets the message text be sent.
                strATCommand = "AT+CMGS=\"" + strMobileNumber + "\"," +  strType + 
                              "\n";
           
                if(_bExit)//exit has been signalled
                {
                    break;
                }
                strReply = getResponse(strATCommand, false);
                if(strReply.length() > 0 && strReply.indexOf(">") != -1)
                {

                    //sleep for sometime before sending the message text
                    Thread.sleep(cmdSendInterval*1000);
                
                    strReply = "";
                    // (char)26 is Ctrl-Z, which ends the message text; only the local copy of
                    // strMsg is changed.
                    strMsg += (char)26 + "\n";

                    //Let mobile max sendTimeout to send the SMS							  
                    strReply = getResponse(strMsg, true);
                    if(strReply.length() > 0 && strReply.indexOf("OK") != -1)
                    {
                        isOk = true;                
                        break;
                    }
                    // A failure after the text was sent returns false without retrying in this
                    // call.
                    return false;
                }
            }
		    //sleep before sending next command
		    Thread.sleep(poll*1000);
	        }else
	        {
	     	    //sleep before sending
	     	    Thread.sleep(poll*1000);
	        }
  	    }
        return isOk;
	}

        /**
     * this function initialisez the reader and writer component and intialises the timing parameters required 
     * @return true if the initialization succeeded otherwise returns false
     */
    
    private boolean init() {
        try {
            PortHandler ph = PortHandler.getInstance();
            port = ph.getSerialPort();
            if(port != null)
            {                
                readPort = ph.getCommReader();
		writePort = ph.getCommWriter();
		// All four values are in seconds; a missing or non-numeric property throws here, so init
		// returns false.
		poll = Integer.parseInt(GSMEngineConfig.getInstance().getProperty("PollInterval"));
		readTimeout = Integer.parseInt(GSMEngineConfig.getInstance().getProperty("ReadTimeOut"));
	        sendTimeout = Integer.parseInt(GSMEngineConfig.getInstance().getProperty("SendTimeOut"));
		cmdSendInterval = Integer.parseInt(GSMEngineConfig.getInstance().getProperty("CommandSendInterval"));
		return true;
	    }
            System.out.println("SMS COM Port Initialization Failed");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * returns the reply for the command sent by the user
     * @param strCommand the actual command which needs to be sent to the COM port
     * @param bIsMsg denotes the wether the command sent is the complete message and not simple "AT\r\n "like command
     * @return returns the string reply which is retrieved from the serial port
     */

    private String getResponse(String strCommand, boolean bIsMsg) {
	    // Polls every 100 ms: readTimeout 5 gives 100 polls, about 10 s; for a message,
	    // sendTimeout 5 gives 150 polls, about 15 s.
	    String strResponse = "";
	    readPort.getData(); // drops what is left of earlier replies
	    writePort.write(strCommand);
	    int i = 0;
        int nTimeOut = 0;
	    if(bIsMsg)    
	    	nTimeOut = sendTimeout * 30;
	    else
	    	nTimeOut = readTimeout * 20; 
	    // The message path uses isDataAvail(">"), which returns true only once OK has arrived;
	    // other commands wait for the flag set by serialEvent.
	    if(bIsMsg || strCommand.indexOf(">") != -1)
 	    {
	    	strResponse = "";				
	        for(i=0;i<nTimeOut;i++)
	        {
	        	if(readPort.isDataAvail(">"))
	        		break;																	
	    		try
	    		{
	    			Thread.sleep(100);			
	    		}catch(Exception e1)
	    		{
	    		}
	    	}
			if(readPort.isDataAvail(">"))
			{	
				strResponse = readPort.getData().trim();
			}
	     }else
	     {
	     	strResponse = "";				
	        for(i=0;i<nTimeOut;i++)
	        {
	        	if(readPort.isDataAvail())
	        		break;																	
	    		try
	    		{
	    			Thread.sleep(100);			
	    		}catch(Exception e1)
	    		{
	    		}
	    	}
			if(readPort.isDataAvail())
			{	
				strResponse = readPort.getData().trim();
			} 	
	     }  
	    // On timeout this is "", which every caller treats as failure.
	    return strResponse;
	}	
}
