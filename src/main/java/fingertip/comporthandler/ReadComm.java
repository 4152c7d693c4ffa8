package fingertip.comporthandler;

import java.io.InputStream;
import java.util.TooManyListenersException;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

/**
 * Gathers bytes from the port into strData and raises isOKRec when a reply looks complete; every
 * access to the buffer and flag is synchronized on this object.
 */
public class ReadComm
        implements SerialPortEventListener
{

    private InputStream in;
    private String strData;
    private boolean isOKRec;

    /**
     * the constructor for the ReadComm class ie when instatiating the class we need to pass 
     * what comm port we are trying to read upon
     * @param port the com port object on which we are carrying out the read
     * @param inStream  the input Stream which we need to read
     */

    public ReadComm(SerialPort port, InputStream inStream)
    {
        try
        {
            port.addEventListener(this);
            in = inStream;
            strData = new String();
        } catch (TooManyListenersException e) {

            e.printStackTrace();
        }
    }
   
    /**
     * Indicates the arrival of data from the serial port
     * @param e the serial port event
     */

    public synchronized void serialEvent(SerialPortEvent e)
    {
        switch (e.getEventType())
        {
            case SerialPortEvent.DATA_AVAILABLE:
                try
                {
                    // The buffer is sized once from available(), so each later pass of the loop
                    // reads at most that many bytes.
                    byte buffer[] = new byte[in.available()];
                    int len = 0;
                    String s = "";
                    while (in.available() > 0)
                    {
                        len = in.read(buffer);
                        s += new String(buffer, 0, len);
                    }
                    appendData(s);
                    if(s.length() > 0 )
                    {
                        // OK and ERROR\r\n are searched in the whole buffer, but ">" only in the
                        // chunk just read.
                        if(strData.indexOf("OK") != -1 || s.indexOf(">") != -1||strData.indexOf("ERROR\r\n") != -1)
                        isOKRec = true; 
                    }
                }
                catch (java.io.IOException ie)
                {
                    
                }
                break;
            default:
                break;
        }
    }

    /**
     * used to append the data to the buffer 
     * @param s  the data from which needs to be added	
     */

    public synchronized void appendData(String s)
    {
        strData += s;
    }
    
    /**
     * gets the data from the buffer and clears it 
     * @return returns the data read from the serial port	
     */

    public synchronized String getData()
    {
        // Buffer and flag are cleared together, so the flag never refers to data that has already
        // been taken.
        String strTemp = strData;
        strData = "";
        isOKRec = false;
        return strTemp;
    }

    /**
     * returns the status , that is if the data has been completely read	
     * @param  strEndOfData use this pattern to find that the GSM device has finished sending its reply 
     * @return true if the desired data has been received otherwise returns false
     */
    public synchronized boolean isDataAvail(String strEndOfData)
    {
        // When the end pattern is present the result depends only on OK: "\r\n> " gives false, ">
        // ...OK" gives true; otherwise OK or ERROR\r\n sets the flag, and nothing in that branch
        // clears it.
        if(strData.indexOf(strEndOfData) != -1)
        {
            if(strData.indexOf("OK") == -1)
                isOKRec = false;
            else
                isOKRec = true;
        } else
            if(strData.indexOf("OK") != -1||strData.indexOf("ERROR\r\n") != -1)
                isOKRec= true;
        return isOKRec;
    }
     /**
     * returns the availablity of the desired data	
     * @return returns true if the desired data is available otherwise returns false
     */

    public synchronized boolean isDataAvail()
    {
        return isOKRec;
    }
    
    /**
     * sets the flag to indicate the availablity of data	
     * @param b true if the desired data is available
     */

    public synchronized void setDataAvail(boolean b)
    {
        isOKRec = b;
    }
    
    /**
     * closes the reader component	
     * 
     */
    public void close()
    {
        // Only the input stream is closed; the port itself is closed by PortHandler.
        try{
             if(in != null)
                 in.close();
             in =null;
          }catch(Exception e)
          {
              e.printStackTrace();
          }
    }
}
