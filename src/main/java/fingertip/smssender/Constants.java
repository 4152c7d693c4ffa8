package fingertip.smssender;

/**
 * Constants common to the Package
 *
 */
public class Constants
{
    /**
     * Passed to StringManager.getManager by the classes of this package to select their messages.
     */
    public static final String Package = "fingertip.smssender";

    public Constants() 
    {
    }
}
