/*
 * A LinkedList that can save its whole contents to a file through Java serialization.
 */
package fingertip.workqueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class SMSQueue extends LinkedList implements Serializable{
	public void store(String workQueueName) throws Exception {
		FileOutputStream fos = null;
		try {
			File file = new File(workQueueName);	
			
			if(file.exists())
				file.delete();
			
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			
			// Serializes the list with its elements, so any element that is not Serializable makes
			// this throw.
			oos.writeObject(this);
			oos.close();
			fos.close();
		} finally {
			// Covers the case where an exception skipped the closes above.
			if(fos != null)
				fos.close();
		}
	}

}
