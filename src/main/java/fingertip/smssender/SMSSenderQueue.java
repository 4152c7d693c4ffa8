/*
 * Declares a queue type built on SMSQueue and usable as a LinkedList; its main method adds the
 * integers 0 to 16, then removes seventeen items from the front, printing each step and any
 * exception message.
 */
package fingertip.smssender;

import fingertip.workqueue.SMSQueue;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class implements a Queue on which SMS to be dispatched are arranged
 */
public class SMSSenderQueue extends SMSQueue implements Serializable
{
	public static void main(String args[])
	{
		LinkedList sq = new SMSSenderQueue();
		try
		{
			for(int i=0; i<17; i++)
			{
				System.out.println("I= "+ i + "    added");
				sq.add(new Integer(i));
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		// Adding and removing have separate try blocks, so a failure while adding still lets the
		// removal loop run.
		try
		{
			for(int i=0; i<17; i++)
			{
				int j = ((Integer)sq.removeFirst()).intValue();
				System.out.println("I = " + j + " removed");
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
