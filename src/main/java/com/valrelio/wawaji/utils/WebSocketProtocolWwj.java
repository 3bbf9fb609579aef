package com.valrelio.wawaji.utils;

import java.util.Collections;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;

/**
 * A draft that offers the given subprotocol in the handshake and needs the server to accept it.
 */
public class WebSocketProtocolWwj extends Draft_6455 {

    public WebSocketProtocolWwj(String protocol) {
        // No extensions are offered. The one subprotocol given is the only one proposed.
        super(Collections.<IExtension>emptyList(), Collections.<IProtocol>singletonList(new Protocol(protocol)));
    }
}
