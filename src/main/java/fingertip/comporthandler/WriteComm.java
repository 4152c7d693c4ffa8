package fingertip.comporthandler;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends text over a COM port stream that it is given; close() closes that stream.
 */
public class WriteComm
{

    private OutputStream out;

    /**
     * the constructor for the WriteComm class
     * @param outStream the output Stream of the com port on which we are carrying out the write
     */

    public WriteComm(OutputStream outStream)
    {
        out = outStream;
    }

    /**
     * sends the data to the serial port and flushes it
     * @param s the data to be sent
     */

    public void write(String s)
    {
        try
        {
            out.write(s.getBytes());
            // The flush makes each message leave at once rather than wait in a buffer.
            out.flush();
        } catch (IOException e) {

            // The exception is printed and swallowed, so write returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * closes the writer component
     * 
     */
    public void close()
    {
        try{
             if(out != null)
                 out.close();
          }catch(Exception e)
          {
              e.printStackTrace();
          }
    }
}
