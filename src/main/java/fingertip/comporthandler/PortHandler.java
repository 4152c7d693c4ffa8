package fingertip.comporthandler;

import fingertip.config.GSMEngineConfig;
import fingertip.utils.LogWriter;
import fingertip.utils.StringManager;

import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * Owns the one serial port used for the GSM device, with the reader and writer built on it;
 * callers reach it through getInstance.
 */
public class PortHandler
{

    public CommPortIdentifier portIden;
    public SerialPort port;
    public static PortHandler handler = null;

    private ReadComm readPort;
    private WriteComm writePort;
    private StringManager sm = StringManager.getManager(Constants.Package);    

    /**
     * This constructor resets the port identifier, the port and the shared instance
     */
    public PortHandler()
    {
        portIden = null;
        port = null;
        // Runs before getInstance stores the new object, so clearing handler here does not undo
        // that assignment.
        handler = null;
    }

    /**
     * returns the serial port
     * @return returns serial port
     */
    public SerialPort getSerialPort()
    {
        return port;
    }
    
    /**
     * this is for achieving a single instance of the port, if the handler for the class is null 
     * this creates an instance of the class otherwise returns the existing instance
     * @return the port handler
     */

    public static PortHandler getInstance()
    {
        if(handler == null)
        {
            handler = new PortHandler();
            // A failed init leaves handler null, so the next getInstance call tries to open the
            // port again.
            if(handler.init() == false)
            {
                handler  = null;
            }
        }
        return handler;
    }

    /**
     * returns the reader component
     * @return The reader class for the port
     */

    public ReadComm getCommReader()
    {
        return readPort ;
    }

    /**
     * returns the writer component
     * @return The writer component
     */
    public WriteComm getCommWriter()
    {
        return writePort;
    }

    
    /**
     * closes the port handler and releases the port resource
     */
    
    public void close()
    {
        // The reader and writer streams are closed before the port that supplied them.
        closeCommPort();
        if(port != null)
            port.close();
        port = null;
        handler = null;
    }

    /**
     * close the reader and writer component
     */
                    
    private void closeCommPort()
    {
        if(readPort!= null)
        {
            readPort.close();
            readPort = null;
        }
        if(writePort!= null)
        {
            writePort.close();
            writePort = null;
        }       
    } 


    
    /**
     * the initializing function , this finds the port to work on and initialized the corresponding parameters
     * @return true if the init went successfully otherwise returns false
     */

    private boolean init()
    {
        LogWriter lw = null;
        try
        {
            lw = LogWriter.getInstance();
            boolean bPortNotFound = true;
            String strCommand = GSMEngineConfig.getInstance().getProperty("Command");
            // With a Command configured, messages go through an external command, so no port is
            // opened and getSerialPort returns null.
            if(strCommand != null && strCommand.trim().length() != 0)   return true ;
            Enumeration portList = CommPortIdentifier.getPortIdentifiers();
            String strPortName = GSMEngineConfig.getInstance().getProperty("Port");
            // Stops at the first identifier whose name equals the Port property; a missing Port
            // property matches nothing.
            while (portList.hasMoreElements() && bPortNotFound)
            {
                portIden = (CommPortIdentifier) portList.nextElement();
                if (portIden.getName().equals(strPortName))
                    bPortNotFound = false;
            }
            if(bPortNotFound)
            {
                if(lw != null)
                    lw.log(sm.getString("PortHandler.notFound",strPortName));
                System.out.println("COM Port Not Found");
                // A missing port ends the process here, so getInstance never sees a false return
                // for this case.
                System.exit(-1);
            }
            // 2000 is the open timeout in milliseconds; the same figure is written to the log
            // below.
            port = (SerialPort) portIden.open("FingerTipHandler", 2000);
            if(lw != null)
                lw.log(sm.getString("PortHandler.started",strPortName,String.valueOf(2000)));
            System.out.println(sm.getString("PortHandler.console",strPortName));
            // Without this, ReadComm.serialEvent never receives DATA_AVAILABLE events and no reply
            // is collected.
            port.notifyOnDataAvailable(true);
            // 19200 baud, 8 data bits, 1 stop bit, no parity; flow control 0 below means none.
            port.setSerialPortParams(19200, 8, 1, 0);
            port.setFlowControlMode(0);
            readPort = new ReadComm(port, port.getInputStream());
            writePort = new WriteComm(port.getOutputStream());
            if(lw != null)
                lw.log(sm.getString("PortHandler.portsReady"));
        } catch (Exception e) {
            if(lw != null)
                lw.log(sm.getString("PortHandler.failed",e));
            // Releases whatever was opened before the failure and clears the shared handler.
            close();
            return false;
        }
        return true;
    }
}
