package com.amazon.device.ads;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * {@link ResponseReader} provides convenient access to the {@link InputStream}, and helpers to
 * read the response body
 *
 */
class ResponseReader {
    private static final String TAG = ResponseReader.class.getSimpleName();

    private final Logger logger;
    private final InputStream inputStream;
    /**
     * Off by default, so bodies are only logged after setLoggingEnabled(true).
     */
    private boolean loggingEnabled = false;

    ResponseReader(InputStream inputStream) {
        new LoggerFactory();
        logger = LoggerFactory.createLogger(TAG);
        this.inputStream = inputStream;
    }

    /** Returns the raw {@link InputStream} of the response. */
    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Sets whether the response body is logged when it is read.
     *
     * @param loggingEnabled true if logging is enabled, otherwise false
     */
    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    /**
     * Log a message to the SDK logger.
     *
     * @param message The message to log.
     */
    public void logMessage(String message) {
        // A null message logs the tag alone rather than the text "null".
        if (message == null) {
            logger.info(TAG);
        } else {
            logger.info(TAG + " " + message);
        }
    }

    /**
     * Read the body of the response from the {@link InputStream}. Calling this method will consume
     * the input stream.
     *
     * @return The body as a string
     */
    public String readBody() {
        // Consumes the stream, so a second call, or readJsonObject after readBody, gets only what
        // is left; read the body once and keep the string.
        String body = StreamUtils.readStreamAsString(inputStream);
        if (loggingEnabled) {
            logger.debug("Response Body: %s", body);
        }

        return body;
    }

    /**
     * Reads the response and parses it into a JSON object.
     *
     * @return the parsed {@link JSONObject}
     */
    public JSONObject readJsonObject() {
        // Goes through readBody, so the body is logged here too when logging is enabled.
        String body = readBody();
        return JsonUtil.getJSONObjectFromString(body);
    }
}
