/*
 * Returns the given text as UTF-8 bytes wrapped in a DataHandler, and getData answers exactly what
 * getFile does for the same text.
 */
package client;

import java.nio.charset.StandardCharsets;

import javax.activation.DataHandler;

import org.apache.axiom.attachments.ByteArrayDataSource;

/**
 * A small test service beside the stand-in: answers the text it is sent as a file attachment.
 */
public class TestFileService {

    public DataHandler getFile(String text) {
        return new DataHandler(new ByteArrayDataSource(text.getBytes(StandardCharsets.UTF_8)));
    }

    public DataHandler getData(String text) {
        return getFile(text);
    }

}
