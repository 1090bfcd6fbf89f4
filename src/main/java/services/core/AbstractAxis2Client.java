/*
 * Calls operations of a remote Axis2 RPC service whose replies are JSON envelopes, and wraps those
 * calls for subclasses. The constructor builds the endpoint URL and an RPCServiceClient, then
 * pings the service. If the ping fails outside service mode, it retries through an autodetected
 * proxy, and it may start a ten-minute heartbeat. Typed calls go through
 * callJsonResponseDefaultRpcMethod: it invokes the operation named after the calling Java method,
 * wraps the reply in an EnrichedJsonResponse with client timings, reports errors, deserializes the
 * payload and logs it according to the debug mode. File downloads take a second path that returns
 * an MTOM DataHandler, which can be saved to a temp file. Blocking calls on one client are
 * serialized by locking the client object.
 */
package services.core;

import api.DefaultJavaTypeReferences;
import api.JsonResponse;

import com.fasterxml.jackson.core.type.TypeReference;

import general.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.activation.DataHandler;
import javax.swing.JOptionPane;
import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.DialogUtils;
import utils.LoggerUtils;
import utils.ProxyUtils;
import utils.ResourceUtils;
import utils.SerializeUtils;
import utils.UuidUtils;

public abstract class AbstractAxis2Client implements IServiceApi {

	static {
		// Static initializers run in textual order, so the logging framework is started before the
		// logger field below asks LoggerFactory for its instance.
		LoggerUtils.startupLoggingFramework();
	}

	private final static Logger log = LoggerFactory.getLogger(AbstractAxis2Client.class);

	/**
	 * Debug levels accepted by setDebugMode. OFF makes logJsonResponse return at once; the others
	 * choose logger output, console output or both in outputDebug.
	 */
	public final static int DEBUG_MODE_OFF = -1;
	public final static int DEBUG_MODE_CONSOLE = 0;
	public final static int DEBUG_MODE_LOGGER = 1;
	public final static int DEBUG_MODE_LOGGER_AND_CONSOLE = 2;

	/**
	 * Defaults to off, so no response logging happens until setDebugMode is called with another
	 * level.
	 */
	private int debugMode = DEBUG_MODE_OFF;

	public final static String SERVICE_PROTOCOL_HTTP = "http";
	public final static String SERVICE_PROTOCOL_HTTPS = "https";

	public static final TypeReference<JsonResponse> TR_JSON_RESPONSE = new TypeReference<api.JsonResponse>() {};

	/**
	 * One hour per blocking call.
	 */
	private static final long DEFAULT_CONNECTION_TIMEOUT_IN_MS = 60 * 60 * 1000;
	
	/**
	 * Produces text such as "2024-01-31, 14:05:09". It is only used inside the synchronized
	 * checkServerPing, so each client has its own.
	 */
	private final DateFormat df_date_time = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");

	/**
	 * Created by addTimedHeartbeat and stays null when no heartbeat was requested; shutDown and
	 * addTimedHeartbeat both test it.
	 */
	private ScheduledExecutorService pingScheduler=null;
	/**
	 * Holds the outcome of the previous heartbeat ping, so checkServerPing prints only when the
	 * state changes between success and failure; it is set from the scheduler's thread.
	 */
	private AtomicBoolean lastPingFailed=new AtomicBoolean(false);

	/**
	 * Set during construction. After a failed direct ping outside service mode, it becomes true as
	 * soon as the proxy-backed client is created, without pinging again.
	 */
	private boolean connectionOK=false;
	
	/**
	 * Stays -1 only until the constructor stores the caller's value; the shorter constructor
	 * passes one hour.
	 */
	private long connectionTimeoutInMilliSeconds=-1;
	
	private String serviceName=null;
	private String serviceProtocol=null;
	private String serviceHost=null;
	private int servicePort=-1;
	private String servicePath=null;
	private String servicePackage=null;

	/**
	 * Null when client creation failed; the RPC call methods then return null without contacting
	 * the service.
	 */
	private RPCServiceClient serviceClient=null;
	private EndpointReference epr=null;

	public AbstractAxis2Client(String name, String protocol, String host, int port, String path, String pack, boolean activateHeartbeat) {
		this(name, protocol, host, port, path, pack, DEFAULT_CONNECTION_TIMEOUT_IN_MS, activateHeartbeat);
	}

	public AbstractAxis2Client(String name, String protocol, String host, int port, String path, String pack, long connectionTimeoutInMilliSeconds, boolean activateHeartbeat) {
		setName(name);
		setProtocol(protocol);
		setHost(host);
		setPort(port);
		setPath(path);
		setPackage(pack);
		setConnectionTimeoutInMilliSeconds(connectionTimeoutInMilliSeconds);
		initializeClient(activateHeartbeat);
	}

	/**
	 * Any value other than the three known levels, such as 5 or -7, falls to the default branch
	 * and turns debug output off.
	 */
	public final void setDebugMode(int debugMode) {
		switch (debugMode) {
			case DEBUG_MODE_CONSOLE: {
				this.debugMode=DEBUG_MODE_CONSOLE;
			} break;
			case DEBUG_MODE_LOGGER: {
				this.debugMode=DEBUG_MODE_LOGGER;
			} break;
			case DEBUG_MODE_LOGGER_AND_CONSOLE: {
				this.debugMode=DEBUG_MODE_LOGGER_AND_CONSOLE;
			} break;
			default: {
				this.debugMode=DEBUG_MODE_OFF;
			}
		}
	}

	public int getDebugMode() {
		return debugMode;
	}

	private String getName() {
		return serviceName;
	}

	private void setName(String name) {
		this.serviceName=name;
	}

	private String getProtocol() {
		return serviceProtocol;
	}

	private void setProtocol(String protocol) {
		this.serviceProtocol=protocol;
	}

	private String getHost() {
		return serviceHost;
	}

	private void setHost(String host) {
		this.serviceHost=host;
	}

	private String getPath() {
		return servicePath;
	}

	private void setPath(String path) {
		this.servicePath=path;
	}

	private String getPackage() {
		return servicePackage;
	}

	private void setPackage(String pack) {
		this.servicePackage=pack;
	}

	private int getPort() {
		return servicePort;
	}

	private void setPort(int port) {
		this.servicePort=port;
	}

	private EndpointReference getEndpointReference() {
		return epr;
	}

	private void setEndpointReference(EndpointReference epr) {
		this.epr=epr;
	}

	private RPCServiceClient getServiceClient() {
		return serviceClient;
	}

	private void setServiceClient(RPCServiceClient serviceClient) {
		this.serviceClient=serviceClient;
	}

	public boolean isConnectionOK() {
		return connectionOK;
	}

	private void setConnectionOK(boolean connectionOK) {
		this.connectionOK=connectionOK;
	}

	private long getConnectionTimeoutInMilliSeconds() {
		return connectionTimeoutInMilliSeconds;
	}

	private void setConnectionTimeoutInMilliSeconds(long connectionTimeoutInMilliSeconds) {
		this.connectionTimeoutInMilliSeconds=connectionTimeoutInMilliSeconds;
	}

	private boolean getLastPingFailed() {
		return lastPingFailed.get();
	}

	private void setLastPingFailed(boolean lastPingFailed) {
		this.lastPingFailed.set(lastPingFailed);
	}

	private static EndpointReference createEndpointReference(String name, String protocol, String host, int port, String path) {
	    String epr_string=protocol+"://"+host+":"+port+path+name;
	    
	    System.out.println("Service URL: "+epr_string);
	    
	    return new EndpointReference(epr_string);
	}

    private static final RPCServiceClient createServiceClient(EndpointReference epr, long connectionTimeoutInMilliSeconds) throws AxisFault {
    	return createServiceClient(epr, connectionTimeoutInMilliSeconds, null);
    }
    
    /**
     * A null proxy leaves the options without proxy settings; that is how the two-argument
     * overload builds a direct connection.
     */
    private static final RPCServiceClient createServiceClient(EndpointReference epr, long connectionTimeoutInMilliSeconds, Proxy proxy) throws AxisFault {
    	RPCServiceClient serviceClient=new RPCServiceClient();
    	Options op=createOptions(epr, connectionTimeoutInMilliSeconds);
    	op=addProxyParameter(op, proxy);
    	serviceClient.setOptions(op);
    	return serviceClient;
    }
    
    /**
     * Session management is on so the client keeps its session across calls. Requests are
     * gzip-compressed and gzip replies accepted. MTOM is enabled so binary replies can arrive as
     * DataHandler attachments.
     */
    private static final Options createOptions(EndpointReference epr, long connectionTimeoutInMilliSeconds) {
    	Options op=new Options();
    	op.setManageSession(true);
    	op.setTo(epr);
    	op.setTimeOutInMilliSeconds(connectionTimeoutInMilliSeconds);
    	op.setProperty("transport.http.gzipRequest", Boolean.TRUE);
    	op.setProperty("transport.http.acceptGzip", Boolean.TRUE);
    	op.setProperty("enableMTOM", "true"); 
    	return op;
    }
    
    /**
     * Returns op unchanged when proxy is null, and null when op is null. Credentials are added
     * only when ProxyUtils reports the proxy as secured.
     */
    private static final Options addProxyParameter(Options op, Proxy proxy) {
    	if(op==null) {
    		return null;
    	}
		if(proxy==null) {
			return op;
		}
		
    	HttpTransportProperties.ProxyProperties pp=new HttpTransportProperties.ProxyProperties();

    	pp.setProxyName(ProxyUtils.getHost(proxy));
    	pp.setProxyPort(ProxyUtils.getPort(proxy));

    	if(ProxyUtils.isSecuredProxy(proxy)) {
			pp.setUserName(ProxyUtils.getUsername(proxy));
			pp.setPassWord(ProxyUtils.getPassword(proxy));
		}
		     
    	op.setProperty("PROXY", pp);
    	
		return op;    	
    }	

    /**
     * Order matters: the endpoint must exist before the client, and the client must exist before
     * the ping that sets connectionOK.
     */
    private void initializeClient(boolean activateHeartbeat) {
    	setEndpointReference(createEndpointReference(getName(), getProtocol(), getHost(), getPort(), getPath()));
    	try {
    		setServiceClient(createServiceClient(getEndpointReference(), getConnectionTimeoutInMilliSeconds()));
    		setConnectionOK(checkConnectionToService());

    		if(isConnectionOK()) {
    			System.out.println("INSIUS service is reachable ...");
    		} else if(!Environment.isService){
    			Proxy cp=null;
        		// If proxy autodetection throws, cp stays null and the client below is rebuilt
        		// without a proxy.
        		try {
        			String url=getEndpointReference().getAddress() + "/ping";
    				cp=ProxyUtils.autodetectProxyForUrl(new URL(url));
    			}
    			catch (IOException e) {
    				cp = null;
    				e.printStackTrace();
    			}
    			
    			try {
    				setServiceClient(createServiceClient(getEndpointReference(), getConnectionTimeoutInMilliSeconds(), cp));
    			}
    			catch (AxisFault e1) {
    				setServiceClient(null);
    				e1.printStackTrace();
    			}
    			// connectionOK becomes true here whenever the rebuilt client exists; the service
    			// is not pinged again through the proxy.
    			if(getServiceClient()!=null) {
    				setConnectionOK(true);
    			}
    		}
    		
    		// Without a connection no heartbeat is started, so pingScheduler stays null.
    		if(!connectionOK) {
    			return;
    		}

    		if(activateHeartbeat) {
    			// 10 * 60 seconds: the first ping runs ten minutes after construction, and each
    			// later one ten minutes after the previous one finishes.
    			addTimedHeartbeat(10 * 60);
    		}
    	}
    	catch (AxisFault af) {
    		af.printStackTrace();
    		setServiceClient(null);
    		if(Environment.isService) {
    			System.out.println("Cannot create service client !");
    		} else {
    			DialogUtils.showMessageDialog(
    				null,
    				"Cannot create service client !",
                    "Service client error",
                    JOptionPane.ERROR_MESSAGE
                );
    		}
    	}
    }
    	
    /**
     * Calls the remote "ping" operation with SOAP action "urn:ping". It reports success only when
     * the envelope has status code 0 and its payload deserializes to "SUCCESSFUL" in any letter
     * case; faults and parse errors yield false.
     */
    private final boolean checkConnectionToService() {
    	String method="ping";
    	boolean connectionOK=false;
    	try {
    		QName opMethod=new QName("http://"+getPackage(), method);
    		Object[] args=new Object[0];
    		@SuppressWarnings("unchecked")
			Class<String>[] returnTypes=new Class[] { String.class };
    		getServiceClient().getOptions().setAction("urn:"+method);
    		Object[] response=getServiceClient().invokeBlocking(opMethod, args, returnTypes);
    		String result=(String)response[0];
    		if(result != null) {
    			try {
    				JsonResponse jr = deserializeJsonResponse(result);
    				if(jr!=null && jr.getStatusCode() == 0) {
    					String responseString = SerializeUtils.deserializeObject(jr.getJsonResponse(), DefaultJavaTypeReferences.TR_STRING);
    					if (responseString != null && responseString.equalsIgnoreCase("SUCCESSFUL")) {
    						connectionOK=true;
    					}
    				}
    			}
    			catch(Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	catch(AxisFault af) {
    		af.printStackTrace();
    	}
    	// The action is cleared after the check so that later calls, which set no action of their
    	// own, do not send "urn:ping".
    	getServiceClient().getOptions().setAction(null);
    	return connectionOK;
    }
    
	/**
	 * A null reply or one flagged with an error is printed to stderr, but the response is still
	 * returned for the caller to inspect.
	 */
	private JsonResponse callJsonResponseRpcMethodAndHandleError(Object[] args, String methodName) {

        JsonResponse response = callJsonResponseRpcMethod(args, methodName);

        if (response == null || response.hasError()) {
            reportJsonResponseError(response);
		}
		
		return response;
	}

	/**
	 * Index 0 is getStackTrace, 1 is this method, 2 is the public overload that called it, and 3
	 * is that overload's caller. So when ping() calls callJsonResponseDefaultRpcMethod, the remote
	 * operation name becomes "ping".
	 */
	private String getCallingMethodName() {
	    String methodName = null;
	    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
	    if (stackTrace.length > 3) {
	        methodName = stackTrace[3].getMethodName();
    	}
	    return methodName;
	}

    /**
     * A second call is ignored once a scheduler exists, so at most one heartbeat runs per client.
     */
    private void addTimedHeartbeat(long seconds) {
    	if(pingScheduler != null) {
    		return;
    	}
    	pingScheduler = Executors.newScheduledThreadPool(1);
    	pingScheduler.scheduleWithFixedDelay(
    		() -> checkServerPing(),
    		seconds, seconds, TimeUnit.SECONDS
    	);
    }
	
	/**
	 * Because lastPingFailed starts false, the first result after start is printed only if it
	 * fails. The method is synchronized so the shared date formatter and the flag are used by one
	 * thread at a time.
	 */
	private synchronized void checkServerPing() {
		boolean result=ping();
		if(getLastPingFailed() && result) {
			System.out.println(df_date_time.format(new Date(System.currentTimeMillis())) + ") PING to Insius Server was successful.");
			setLastPingFailed(false);
        } else if(!getLastPingFailed() && !result) {
			System.out.println(df_date_time.format(new Date(System.currentTimeMillis())) + ") PING to Insius Server failed.");
			setLastPingFailed(true);
		}
	}

    /**
     * Skipped entirely when debug output is off. Non-null arguments are serialized and keyed by
     * their index. The payload is cut to 100 characters plus " ...", and responseLength gives its
     * full length.
     */
    private void logJsonResponse(JsonResponse response, String methodName, Object[] args) {
        if (getDebugMode() == DEBUG_MODE_OFF) {
            return;
        }
        // Starts from a copy of LoggerUtils' additional fields, so the per-call entries do not
        // change the map LoggerUtils returned.
        Map<String, Object> jsonFields = new HashMap<>(LoggerUtils.getAdditionalFields());
        jsonFields.put("methodName", methodName);
        jsonFields.put("logType", "method response");
        jsonFields.put("serviceName", getName());
        if (args != null && args.length > 0) {
            Map<Integer, String> parameter = new HashMap<>();
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg != null) {
                    parameter.put(i, SerializeUtils.serializeObject(arg));
                }
            }
            if (parameter.size() > 0) {
                jsonFields.put("parameter", parameter);
            }
        }
        if (response != null) {
            final int MAX_RESPONSE_DISPLAY_LENGTH = 100;
            String responseString = response.getJsonResponse();
            int responseLength = (responseString == null ? 0 : responseString.length());
            if (responseLength > MAX_RESPONSE_DISPLAY_LENGTH) {
                responseString = responseString.substring(0, MAX_RESPONSE_DISPLAY_LENGTH) + " ...";
            }
            jsonFields.put("statusCode", response.getStatusCode());
            jsonFields.put("statusMessage", response.getStatusMsg());
            jsonFields.put("responseSnippet", responseString);
            jsonFields.put("responseLength", responseLength);
            jsonFields.put("timeServer", response.getTime());
            if (response instanceof EnrichedJsonResponse) {
                EnrichedJsonResponse enrichedResponse = (EnrichedJsonResponse) response;
                jsonFields.put("timeClientCall", enrichedResponse.getClientMethodCallTime());
                // Client call time minus the response's reported time.
                jsonFields.put("latencyClient", enrichedResponse.getClientMethodCallTime() - enrichedResponse.getTime());
                jsonFields.put("timeResponseDeserialization", enrichedResponse.getClientResponseDeserialiaztionTime());
                jsonFields.put("timeMethodResultDeserialization", enrichedResponse.getClientMethodResultDeserialization());
            }
        } else {
            // A missing response is logged with fixed placeholders: status -1, zero length and
            // zero server time.
            jsonFields.put("statusCode", -1);
            jsonFields.put("statusMessage", "ERROR => NULL RESPONSE");
            jsonFields.put("responseSnippet", "NULL");
            jsonFields.put("responseLength", 0);
            jsonFields.put("timeServer", 0L);
        }
        this.outputDebug("METHOD RESPONSE " + methodName, jsonFields);
    }
    
    /**
     * DEBUG_MODE_LOGGER_AND_CONSOLE logs through the logger and then falls through into the
     * console case. DEBUG_MODE_LOGGER breaks before that case, and DEBUG_MODE_OFF matches no case.
     */
    private void outputDebug(String message, Map<String, Object> outputInfos) {
        int currentDebugMode = this.getDebugMode();
        switch (currentDebugMode) {
            case DEBUG_MODE_LOGGER_AND_CONSOLE:
            case DEBUG_MODE_LOGGER: {
                log.debug(message  + " {}", Arrays.toString(outputInfos.entrySet().toArray()));
                if (currentDebugMode == DEBUG_MODE_LOGGER) {
                    break;
                }
            }
            case DEBUG_MODE_CONSOLE: {
                System.out.println(message);
                for (Map.Entry<String, Object> entry : outputInfos.entrySet()) {
                    // Keys are left-aligned in a 35-character column after a tab, so "statusCode"
                    // is followed by 25 pad spaces and one separating space before its value.
                    System.out.println(String.format("\t%-35s %s", entry.getKey(), entry.getValue()));
                }
                break;
            }
        }
    }

	/**
	 * Stops the heartbeat with shutdownNow, which attempts to interrupt a ping in progress; the
	 * RPC client itself is left as it is.
	 */
	public void shutDown() {
		if(pingScheduler != null) {
			pingScheduler.shutdownNow();
		}
	}

    /**
     * The final branch is reached only for a non-null response without an error flag.
     */
    private void reportJsonResponseError(JsonResponse response) {
        if (response == null) {
            System.err.println("JSON response error: NULL object returned !");
        } else if (response.hasError()) {
            System.err.println("JSON response error (" + response.getStatusCode() + "): " + response.getStatusMsg());
        } else {
            System.err.println("JSON response error: An unknown error occurred during client/service communication !");
        }        
    }

    /**
     * The remote operation is named after the method that called this one. If the stack is too
     * shallow to find that name, nothing is sent.
     */
    public void callJsonResponseVoidRpcMethod(Object[] args) {
        String methodName = getCallingMethodName();
        if (methodName != null) {
            callJsonResponseVoidRpcMethod(args, methodName);
        }
    }

    public void callJsonResponseVoidRpcMethod(Object[] args, String methodName) {
        callJsonResponseDefaultRpcMethod(args, methodName, DefaultJavaTypeReferences.TR_VOID);
    }

    public <T> T callJsonResponseDefaultRpcMethod(Object[] args, TypeReference<T> tr) {
        String methodName = getCallingMethodName();
        return (methodName == null ? null : callJsonResponseDefaultRpcMethod(args, methodName, tr));
    }

    /**
     * The payload is deserialized only for a non-void type, a non-null payload and a status code
     * of 0 or more; otherwise the result is null. The time spent is stored on the enriched
     * response before logging, and the call is logged even when the response is null.
     */
    public <T> T callJsonResponseDefaultRpcMethod(Object[] args, String methodname, TypeReference<T> tr) {

        JsonResponse response = callJsonResponseRpcMethodAndHandleError(args, methodname);

        T result = null;
        if (response != null) {
            long timeDeserialization = System.currentTimeMillis();
            if (tr != DefaultJavaTypeReferences.TR_VOID
                && response.getJsonResponse() != null
                && response.getStatusCode() >= 0
            ) {
                result = SerializeUtils.deserializeObject(response.getJsonResponse(), tr);
            }
            timeDeserialization = (System.currentTimeMillis() - timeDeserialization);
            if (response instanceof EnrichedJsonResponse) {
                ((EnrichedJsonResponse) response).setClientMethodResultDeserialization(timeDeserialization);
            }
        }

        this.logJsonResponse(response, methodname, args);
        
        return result;
    }

    /**
     * Calls on one client are serialized by locking the client object. The call time is taken
     * inside the lock, so it excludes time spent waiting for other threads. Any exception yields
     * null.
     */
    private JsonResponse callJsonResponseRpcMethod(Object[] args, String methodName) {

        JsonResponse result = null;
		if(getServiceClient()==null) {
		    return result;
		}
		
		try {
            long timeMethodRpcCall = 0L;
            
            QName opMethod = new QName("http://" + getPackage(), methodName);

			// A null argument list is sent as an empty array; this is how the no-argument
			// interface calls reach here.
			if(args==null) {
				args = new Object[0];
			}
			@SuppressWarnings("unchecked")
            Class<String>[] returnTypes = new Class[] { String.class };
			
			Object[] response = null;
			synchronized(getServiceClient()) {
                timeMethodRpcCall = System.currentTimeMillis();
				response = getServiceClient().invokeBlocking(opMethod, args, returnTypes);
                timeMethodRpcCall = (System.currentTimeMillis() - timeMethodRpcCall);
			}
			String serializedResponse = (String) response[0];
            long clientResponseDeserializationTime = System.currentTimeMillis();
            result = deserializeJsonResponse(serializedResponse);
            clientResponseDeserializationTime = (System.currentTimeMillis() - clientResponseDeserializationTime);
            if (result != null) {
                // The reply is copied into an EnrichedJsonResponse so the two client timings, in
                // milliseconds, travel with it to the logger.
                EnrichedJsonResponse enrichedResult = EnrichedJsonResponse.enrichedJsonResponseFactory(result);
                enrichedResult.setClientMethodCallTime(timeMethodRpcCall);
                enrichedResult.setClientResponseDeserialiaztionTime(clientResponseDeserializationTime);
                result = enrichedResult;
            }
		} catch(Exception e) {
			log.info("Failed to retrieve InMap session ID, maybe server is currently down");
			result = null;
		}
		return result;
	}

	/**
	 * Writes the attachment to a file with a random UUID name ending in ".temp", inside the
	 * "inmap-temp" directory from ResourceUtils. Returns null for a null handler or on any write
	 * error.
	 */
	public static final File saveDataToTemporaryFile(DataHandler dataHandler) {
		if (dataHandler == null) {
			return null;
		}
		File dirTemp = ResourceUtils.getTempDirectory("inmap-temp");
		File fileTemp = new File(dirTemp, UuidUtils.randomUUID() + ".temp");
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileTemp))) {
			dataHandler.writeTo(bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			fileTemp = null;
		}
		return fileTemp;
	}

	/**
	 * Buffers the whole attachment in memory. A null handler gives null, and an IOException also
	 * leaves the result null.
	 */
	public static final byte[] extractBytesFromDataHandler(DataHandler dataHandler) {
		if (dataHandler == null) {
			return null;
		}
		byte[] data = null;

		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			dataHandler.writeTo(baos);
			baos.flush();
			data = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

    /**
     * Resolves the remote operation from the caller's name, as in the JSON path, but returns the
     * raw attachment with no status envelope.
     */
    public DataHandler callDataHandlerRpcMethod(Object[] args) {
        String methodName = getCallingMethodName();
        return callDataHandlerRpcMethod(args, methodName);
    }

	/**
	 * Combines the attachment call with saveDataToTemporaryFile, so a failed call and a failed
	 * write both give null.
	 */
	public File callFileRpcMethod(Object[] args) {

        String methodName = getCallingMethodName();
        DataHandler dataHandler = callDataHandlerRpcMethod(args, methodName);
        return saveDataToTemporaryFile(dataHandler);
	}
    
	/**
	 * Mirrors callJsonResponseRpcMethod but asks Axis2 for a DataHandler return type, relying on
	 * the MTOM option set in createOptions.
	 */
	private DataHandler callDataHandlerRpcMethod(Object[] args, String methodName) {

		DataHandler result = null;
		if(getServiceClient()==null) {
		    return result;
		}

		try {
		    QName opMethod = new QName("http://" + getPackage(), methodName);

			if(args==null) {
				args = new Object[0];
			}
			@SuppressWarnings("unchecked")
            Class<DataHandler>[] returnTypes = new Class[] { DataHandler.class };
			
			Object[] response = null;
			synchronized (getServiceClient()) {
				response = getServiceClient().invokeBlocking(opMethod, args, returnTypes);
			}
			result = (DataHandler) response[0];
		}catch(Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

    /**
     * A null reply string becomes a null envelope instead of being passed to the deserializer.
     */
    private static JsonResponse deserializeJsonResponse(String response) {
        return (response == null ? null : SerializeUtils.deserializeObject(response, JsonResponse.TR_JSON_RESPONSE));
    }

	/**
	 * The remote operation is "ping", taken from this method's name; any failure, including a null
	 * result, reads as false.
	 */
	@Override
	public final boolean ping() {
		String result = this.callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_STRING);
		return (result == null ? false : result.equalsIgnoreCase("SUCCESSFUL"));
	}

	/**
	 * As with ping, the method name itself is the remote operation name, so renaming these methods
	 * renames the call sent to the service.
	 */
	@Override
	public final String getGitHeadRevision() {
		return this.callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_STRING);
	}

	@Override
	public final String getSessionId() {
		return this.callJsonResponseDefaultRpcMethod(null, DefaultJavaTypeReferences.TR_STRING);
	}

}
