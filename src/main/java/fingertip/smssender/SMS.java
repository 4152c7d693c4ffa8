package fingertip.smssender;

import java.io.Serializable;

/**
 * This class encapsulates an SMS to be sent.
 */
public class SMS implements Serializable
{
    /**
     * These fields make up the serialized form of the class.
     */
    private String _strMobileNumber;
    private String _strMsg;
    private boolean _bInterFlag;
    private int nRetry;

    /**
     * SMS Constructor
     */
    public SMS()
    {
        // Leaves number and message null and the international flag false, unlike the two-argument
        // constructor.
        nRetry = 0;
    }

    /**
     * SMS Constructor
     * @param strMobileNumber Mobile number to which this message need to be delivered.
     * @param strMsg   Message to be delivered.
     */
    public SMS(String strMobileNumber, String strMsg)
    {
        nRetry = 0;
        _strMobileNumber = strMobileNumber;
        _strMsg = strMsg;
        // The two-argument constructor treats the number as international.
        _bInterFlag = true;
    }

    /**
     * SMS Constructor
     * @param strMobileNumber Mobile number to which this message need to be delivered.
     * @param strMsg Message to be delivered.
     * @param bInterFlag Is it international message ? true for international dispatch
	 */
	public SMS(String strMobileNumber, String strMsg, boolean bInterFlag) {
		nRetry = 0;
		_strMobileNumber = strMobileNumber;
		_strMsg = strMsg;
		_bInterFlag = bInterFlag;
	}

	/**
	 * Sets mobile phone number
	 * @param strMobileNumber Mobile message destination phone number
	 */
	public void setMobileNumber(String strMobileNumber) {
		_strMobileNumber = strMobileNumber;
	}

	/**
	 * Gets mobile phone number
	 * @return mobile message destination phone number
	 */
	public String getMobileNumber() {
		return _strMobileNumber;
	}

	/**
	 * Sets the actual message
	 * @param strMsg actual message to be delivered
	 */
	public void setMsg(String strMsg) {
		_strMsg  = strMsg;
	}

	/**
	 * Gets the actual message to be delivered
	 * @return actual message to be delivered
	 */
	public String getMsg() {
		return _strMsg;
	}

	/**
	 * Sets the mode of GSM network operation
	 * @param bInterFlag mode of GSM network operation
	 */
	public void setInterFlag(boolean bInterFlag) {
		_bInterFlag = bInterFlag;
	}

	/**
	 * gets the mode of GSM network operation
	 * @return mode of GSM network operation
	 */
	public boolean getInterFlag(){
		return _bInterFlag;
	}

	/**
	 * used to notify that the delivery of this SMS failed, this increments the retry count
	 *
	 */
	public void incrRetry(){
		// The count only grows; nothing in this class resets it.
		nRetry += 1;
	}

	/** 
	 * gets the retry count for this SMS, indicates the number of times delivery was tried
	 * @return retry count for this SMS
	 */
	public int getRetryCount() {
		return nRetry;
	}

	/**
	 * gets the length of the message
	 * @return length of the message to be delivered
	 */
	public int getMsgLength() {
		// A null message counts as length 0.
		if(_strMsg != null)
			return _strMsg.length();
		return 0;
	}
}
