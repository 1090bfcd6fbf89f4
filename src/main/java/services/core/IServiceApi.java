/*
 * Declares three remote calls shared by service clients: a liveness ping, a source revision and a
 * session id.
 */
package services.core;

public interface IServiceApi {
	
	boolean ping();
	
	String getGitHeadRevision();
	
	String getSessionId();
	
}
