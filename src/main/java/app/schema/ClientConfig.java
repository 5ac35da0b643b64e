/*
 * Holds a client's deadline and two timeouts as a message whose single default instance is created
 * and registered once, when the class loads. dynamicMethod maps a numeric code to new instances,
 * builders, message info or that shared default.
 */
package app.schema;

public final class ClientConfig extends BaseMessage 
				    implements ReadableMessage {

    private static final ClientConfig DEFAULT_INSTANCE;

    static {
	// The default is built and then registered, so getDefaultInstance and case 5 hand back the
	// same registered object.
	DEFAULT_INSTANCE = new ClientConfig();
	BaseMessage.registerDefaultInstance(
	    ClientConfig.class, DEFAULT_INSTANCE);
    }

    public static ClientConfig getDefaultInstance() {
	return DEFAULT_INSTANCE;
    }

    private int bits_;

    /**
     * Each new instance, the default included, starts with these field values.
     */
    private long deadlineMs_ = -1L;
    private int connectTimeoutMs_ = 1000;
    private int readTimeoutMs_ = 1000;

    @Override
    public final Object dynamicMethod(
        int method,
        BaseMessage other) {
	// method is 1-based; the cases are shifted to 0-based
	switch (method - 1) {
	case 3: {
		// new mutable instance
		return new ClientConfig();
	    }
	case 4: {
		// new builder
		return new ClientConfigBuilder();
	    }
	case 2: {
		// message info
		Object[] objects = new Object[] {
		    "",
		    "",
		    "",
		    ValueVerifier.INSTANCE,
		    "",
		    ValueVerifier.INSTANCE,
		};
		java.lang.String info = "";
		return new MessageInfo(
		    DEFAULT_INSTANCE, info, objects);
	    }
	case 5: {
		// default instance
		return DEFAULT_INSTANCE;
	    }
	case 0: {
		// memoized "is initialized" state
		return (byte) 1;
	    }
	case 1: {
		return null;
	    }
	}
	// Codes outside 1 to 6 fall out of the switch and also yield null.
	return null;
    }
}
