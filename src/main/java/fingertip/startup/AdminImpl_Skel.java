/*
 * Dispatches incoming remote calls to an AdminImpl. It resolves which operation is meant, reads
 * the arguments from the call's input stream, invokes the matching server method and writes any
 * result back. The position in the operations array gives the number used in the switch: 0 is
 * sendSMS, 1 is stopService() and 2 is stopService(boolean).
 */
package fingertip.startup;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class AdminImpl_Skel implements java.rmi.server.Skeleton {
    private static final Operation[] operations = {
	new Operation("boolean sendSMS(java.lang.String, java.lang.String)"),
	new Operation("void stopService()"),
	new Operation("void stopService(boolean)")
    };
    
    private static final long interfaceHash = -2724843694075578395L;
    
    public Operation[] getOperations() {
	// Returns a copy, so callers cannot change the shared static array.
	return (Operation[]) operations.clone();
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by its per-method hash. The hash is
	// mapped here to the switch index, and any unknown hash is rejected.
	if (opnum < 0) {
	    if (hash == -8910649267492949350L) {
		opnum = 0;
	    } else if (hash == 5971692918487801095L) {
		opnum = 1;
	    } else if (hash == 2030536004644895953L) {
		opnum = 2;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum the call must carry the interface hash; otherwise caller and
	    // skeleton disagree about the interface.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	AdminImpl server = (AdminImpl) obj;
	switch (opnum) {
	case 0:
	{
	    boolean $result;
	    String $param_String_1;
	    String $param_String_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released whether or not reading succeeded, and always before the
		// server method runs.
		call.releaseInputStream();
	    }
	    $result = server.sendSMS($param_String_1, $param_String_2);
	    try {
		// true marks a normal return, and the boolean result is written after it.
		ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1:
	{
	    // This operation has no arguments, so the input stream is released at once.
	    call.releaseInputStream();
	    server.stopService();
	    try {
		// Even a void method must open the result stream so the caller receives a normal return.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 2:
	{
	    boolean $param_boolean_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_boolean_1 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.stopService($param_boolean_1);
	    try {
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Any opnum outside 0 to 2 that reaches the switch is rejected.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
