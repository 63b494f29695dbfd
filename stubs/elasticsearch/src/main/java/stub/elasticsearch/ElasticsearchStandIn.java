/*
 * Stand-in for the Elasticsearch server: starts a real embedded Elasticsearch 6.8.23 node on
 * 127.0.0.1 (HTTP port 9200, or the first argument) for local runs and tests. Not part of the service.
 */
package stub.elasticsearch;

import java.nio.file.Files;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

public class ElasticsearchStandIn {

    public static void main(String[] args) throws Exception {
        // A new temporary home each run means no index survives a restart, unlike a server with a
        // fixed data path.
        Settings settings = Settings.builder()
                .put("path.home", Files.createTempDirectory("es-stand-in").toString())
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", args.length > 0 ? args[0] : "9200")
                .build();
        Node node = new Node(InternalSettingsPreparer.prepareEnvironment(settings, null),
                Collections.singletonList(Netty4Plugin.class), true) {
            @Override
            protected void registerDerivedNodeNameWithLogger(String nodeName) {
            }
        };
        node.start();
        // The node's threads are daemons: keep the process alive until it is stopped.
        Thread.currentThread().join();
    }
}
