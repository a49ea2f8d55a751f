package com.calravel.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/** The RBM stand-in (stubs/RbmStubServer.java) run as its own process on 127.0.0.1, as tools/start.sh runs it. */
public class RbmStub implements AutoCloseable {
    private final Process process;
    public final int port;

    public RbmStub(int port) throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // the stand-in resolves the hosts as the app does (the images it resizes)
        String hosts = "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file", "src/test/resources/hosts");
        // The java launcher compiles and runs the single source file as given.
        process = new ProcessBuilder(java, hosts, "stubs/RbmStubServer.java", String.valueOf(port))
                .redirectErrorStream(true).start();
        // Blocks until the process prints its first line. Errors are merged into that output, so a
        // failed start shows in the exception.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.contains("127.0.0.1:")) {
            throw new IOException("the RBM stub didn't start: " + line);
        }
        // The port comes from the printed address, not from the argument.
        this.port = Integer.parseInt(line.replaceAll(".*127\\.0\\.0\\.1:(\\d+).*", "$1"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // Returns only once the process has exited.
        process.waitFor();
    }
}
