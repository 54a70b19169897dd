/*
 * Runs a local HTTP proxy on a port and sends each accepted client request through an upstream
 * proxy reached via a ProxyDelegate. The server thread accepts only loopback clients and hands
 * each one to a ClientHandler on a cached pool. The handler parses the request line and asks the
 * delegate for an upstream socket. It then lets the delegate write the request and merged headers,
 * and StreamRelay copies bytes both ways on two threads. Callers use startServer, then awaitStart,
 * then stopServer; activeSockets is shared by the server thread and handlers so live connections
 * can be closed from outside. validateCredentials runs a throwaway instance to send one HTTPS
 * probe through the upstream and maps the outcome to an error code.
 */
package app.proxy;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.vpnsdk.utils.NativeUtils;
import com.velrino.vpnsdk.utils.Utils;

import app.crypto.ThreadUtils;
import app.netutil.ContextHolder;
import app.netutil.FileUtils;
import app.netutil.NetworkUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

@SuppressLint("ObsoleteSdkInt")
public class ProxyServer extends Thread {
    /**
     * Ten seconds; this bounds awaitStart's wait and, multiplied by three, sets each accepted
     * client's 30000 ms read timeout.
     */
    static public final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    /**
     * These static accessors are called from ClientHandler with ProxyServer.this and only forward
     * to the matching instance member.
     */
    static public String getDescription(ProxyServer proxy) {
        return proxy.describe();
    }

    static public Set getActiveSockets(ProxyServer proxy) {
        return proxy.activeSockets;
    }

    static public boolean isRunningOf(ProxyServer proxy) {
        return proxy.running;
    }

    static public void reportStatusOf(ProxyServer proxy, String info) {
        proxy.reportStatus(info);
    }

    static public void notifyDoneOf(ProxyServer proxy) {
        proxy.notifyDone();
    }


    /**
     * Tries ports from 1025 upward by binding and closing a ServerSocket with backlog 1, returning
     * the first that binds or -1 if none does. The port is only known to be free at probe time, so
     * it can be taken before the caller binds it.
     */
    static public int findFreePort() {
        int firstPort = 1025;
        int lastPort = 65535;
        for (int port = firstPort; port < lastPort; port++) {
            ServerSocket serverSocket = null;
            try {
                serverSocket = new ServerSocket(port, 1);
                serverSocket.setReuseAddress(true);
                FileUtils.closeQuietly(serverSocket);
                return port;
            } catch (Throwable tr) {
                // A bind failure on this port moves the loop on to the next one.
                FileUtils.closeQuietly(serverSocket);
            }
        }
        return -1;
    }

    // Reads up to the next '\n' (not included), dropping any '\r'; returns "" at end of stream.
    static public String readLine(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c = inputStream.read();
        // An empty line and end of stream both give "", so callers cannot tell them apart;
        // readHeaders stops on either.
        if (c < 0)
            return "";
        // The c >= 0 test ends a last line that has no '\n' before end of stream.
        while (c != '\n' && c >= 0) {
            if (c != '\r')
                sb.append((char) c);
            c = inputStream.read();
        }
        return sb.toString();
    }

    /**
     * Writes the line in the platform default charset with a CRLF terminator and flushes at once;
     * the returned count is the line's characters plus 2, e.g. "Host: a" gives 9.
     */
    static public int writeLine(String logLabel, OutputStream outputStream, String line) throws IOException {
        outputStream.write(line.getBytes());
        outputStream.write('\r');
        outputStream.write('\n');
        outputStream.flush();
        return line.length() + 2;
    }
    static public int writeLineToSocket(String logLabel, Socket clientSocket, String line) throws IOException {
        return writeLine(logLabel, clientSocket.getOutputStream(), line);
    }

    /**
     * Starts a temporary proxy to the vendor's host and port and sends one HTTPS GET through it.
     * It returns NoError once any HTTP response code arrives, whatever its value; failures are
     * mapped to BadCredentials or ConfigurationError.
     */
    static public SaseFacade.SaseError validateCredentials(Policy.VendorConfig vendorConfig, ProxyDelegate delegate) {
        long startTime = System.currentTimeMillis();
        // Default result; the catch blocks overwrite it, and the success path returns directly.
        SaseFacade.SaseError rv= SaseFacade.SaseError.ConfigurationError;
        int oldTag = -1;
        // Set when anything reports through this call's listener onError; the catch block uses it
        // to choose between the two error codes.
        AtomicBoolean errorSeen= new AtomicBoolean();
        errorSeen.set(false);
        HttpURLConnection con = null;
        ProxyServer proxyServer = null;
        try {
            // Tags this thread's traffic for TrafficStats; the previous tag is restored in
            // finally.
            oldTag = TrafficStats.getAndSetThreadStatsTag(0x86FC);
            // In the service process the port comes from the native helper, otherwise from
            // findFreePort; -1 or any value below 1024 aborts before a server is created.
            int port = UrlReputationSdk.isServiceProcess() ? NativeUtils.randomLocalPort() : findFreePort();
            if (port < 1024) {
                throw new RuntimeException("validateCredentials no port");
            }
            // Only onError matters here; status, done and event callbacks are ignored.
            ProxyListener listener= new ProxyListener() {
                @Override
                public void onStatus(String user, String status) {

                }
                @Override
                public void onDone(String user) {
                }

                @Override
                public void onEvent(String user, String message) {

                }

                @Override
                public void onError(Throwable t) {
                    errorSeen.set(true);
                }
            };
            ProxyServer server = new ProxyServer(vendorConfig.alias, vendorConfig.host, vendorConfig.port, port, delegate, listener);
            proxyServer=server;
            server.startServer();
            // Blocks up to TIMEOUT_MILLIS for the server thread to bind or fail; the check below
            // rejects a server that is not both running and bound.
            server.awaitStart("validate");
            if (!(server.isRunning() && server.isBound())) {
                server.stopServer();
                throw new RuntimeException("validateCredentials local fail");
            }
            // A public endpoint that answers with status 204 serves as the probe target, fetched
            // through the local proxy.
            URL admit = new URL("https://clients3.google.com/generate_204");
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", port));
            con=(HttpURLConnection)admit.openConnection(proxy);
            if (con instanceof HttpsURLConnection) {
                // Swaps in the factory from TrustChainUtils when it returns one; a null result
                // keeps the connection's default factory.
                SSLSocketFactory socketFactory= TrustChainUtils.createUserTrustedSocketFactory();
                if (null!=socketFactory) {
                    HttpsURLConnection sslCon = (HttpsURLConnection)con;
                    sslCon.setSSLSocketFactory(socketFactory);
                }
            }
            TimeUnit tm = TimeUnit.SECONDS;
            con.setConnectTimeout((int)tm.toMillis(10));
            con.setReadTimeout((int)tm.toMillis(10));
            // Getting here means a response came back through the upstream, so any code counts as
            // success.
            int responseCode=con.getResponseCode();
            long endTime = System.currentTimeMillis();
            UrlReputationSdk.LogV("SASEProxyServer", "validateCredentials: " +vendorConfig.alias+" HTTP " +responseCode+" " +(endTime-startTime)+"MS, have internet "+ NetworkUtils2.hasInternet(ContextHolder.getAppContext()));
            return SaseFacade.SaseError.NoError;
        } catch (SSLHandshakeException e) {
            long endTime = System.currentTimeMillis();
            boolean testChainProblem=false;
            // A handshake failure caused by a CertificateException is treated as a chain problem
            // and gives ConfigurationError; any other handshake failure gives BadCredentials.
            if (e.getCause() instanceof CertificateException) {
                testChainProblem=true;
            }
            if (testChainProblem) {
                UrlReputationSdk.LogE("SASEProxyServer", "validateCredentials: " + vendorConfig.alias + " <" + e + "> " + (endTime - startTime) + "MS - no root CA?, have internet " + NetworkUtils2.hasInternet(ContextHolder.getAppContext()));
                rv= SaseFacade.SaseError.ConfigurationError;
            } else {
                UrlReputationSdk.LogE("SASEProxyServer", "validateCredentials: " + vendorConfig.alias + " <" + e + "> " + (endTime - startTime) + "MS, have internet " + NetworkUtils2.hasInternet(ContextHolder.getAppContext()));
                rv = SaseFacade.SaseError.BadCredentials;
            }
        } catch (Throwable t) {
            long endTime = System.currentTimeMillis();
            UrlReputationSdk.LogE("SASEProxyServer", "validateCredentials: " + vendorConfig.alias + " <" + t + "> " + (endTime - startTime) + "MS, SSL fail " + errorSeen.get() + ", have internet " + NetworkUtils2.hasInternet(ContextHolder.getAppContext()));
            try {
                // An exception whose text contains "authenticate" in any case gives
                // BadCredentials; otherwise an earlier onError report decides between
                // BadCredentials and ConfigurationError.
                if (t.toString().toLowerCase().contains("authenticate")) {
                    rv = SaseFacade.SaseError.BadCredentials;
                } else {
                    rv = errorSeen.get() ? SaseFacade.SaseError.BadCredentials : SaseFacade.SaseError.ConfigurationError;
                }
            } catch (Throwable tt) {
                rv = errorSeen.get() ? SaseFacade.SaseError.BadCredentials : SaseFacade.SaseError.ConfigurationError;
            }
        } finally {
            // Cleanup runs on every path, including the early success return, so neither the probe
            // connection nor the temporary server outlives the call.
            if (null!=con) {
                try {
                    con.disconnect();
                } catch (Throwable t) {
                }
            }
            if (null!=proxyServer) {
                try {
                    proxyServer.stopServer();
                } catch (Throwable t) {
                }
            }
            TrafficStats.getAndSetThreadStatsTag(oldTag);
        }
        return rv;
    }




    /**
     * Callbacks carry the server's user string; onStatus and onDone are delivered after a short
     * delay by reportStatus and notifyDone.
     */
    public interface ProxyListener {

        void onEvent(String user, String message);

        void onStatus(String user, String status);

        void onDone(String user);

        void onError(Throwable throwable);

    }

    /**
     * Runs one ClientHandler per accepted connection; a cached pool grows with the number of
     * clients served at once.
     */
    public final ExecutorService workers = Executors.newCachedThreadPool();
    public final ProxyListener listener;

    public final ProxyDelegate delegate;
    public final String user;
    public final String remoteHost;
    public final int remotePort;
    public final int port;
    /**
     * Volatile because callers of startServer and stopServer write it while the server thread and
     * handlers read it.
     */
    public volatile boolean running = false;
    public ServerSocket serverSocket = null;

    /**
     * Concurrent set of the client and upstream sockets in use, so stopServer and the end of run
     * can close them from another thread.
     */
    public final Set<Socket> activeSockets = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());
    /**
     * Stays -1 until run binds the server socket; isBound tests this.
     */
    public int localPort = -1;


    public final String describe() {
        return delegate.getName() + "(" + user + " " + remoteHost + ":" + remotePort + ")";
    }

    /**
     * port is the local listening port, while remoteHost and remotePort name the upstream that
     * every client is sent through.
     */
    public ProxyServer(String user, String remoteHost, int remotePort, int port, ProxyDelegate delegate, ProxyListener listener) {
        this.port = port;
        this.listener = listener;
        this.delegate = delegate;
        this.user = user;
        this.remoteHost = remoteHost;
        this.remotePort = remotePort;
    }

    public boolean isBound() {
        return localPort != -1;
    }

    public boolean isRunning() {
        return running;
    }

    synchronized public void setLocalPort(int port) {
        this.localPort = port;
    }


    /**
     * connectUpstream opens the upstream socket and handleConnect writes the request to it,
     * returning the bytes written. getHeaders supplies headers that replace same-named client
     * headers, and getInterceptor may take over the start of the downstream copy.
     */
    public interface ProxyDelegate {

        String getName();

        boolean isReady();

        int handleConnect(Socket upstreamSocket, String targetHost, int targetPort, String requestLine, List<String> headers) throws IOException;

        List<String> getHeaders();

        RelayInterceptor getInterceptor();

        Socket connectUpstream(String remoteHost, int remotePort, int timeOutMillis);
    }

    /**
     * Reads the start of the upstream-to-client stream. A negative result ends that direction
     * without the plain copy; otherwise its count is added and plain copying continues.
     */
    public interface RelayInterceptor {
        int intercept(String logLabel, String tag, InputStream inputStream, OutputStream outputStream, String user, String remoteHost, ProxyListener listener);
    }

    public class ClientHandler implements Runnable {
        public final Socket clientSocket;

        public ClientHandler(Socket socket) {
            clientSocket = socket;
        }

        /**
         * Reads header lines until a blank line or end of stream and drops the ones
         * isSkippedHeader rejects, then appends the given headers. For example, client "Host: a"
         * and "Proxy-Authorization: x" with headers ["Proxy-Authorization: y"] gives ["Host: a",
         * "Proxy-Authorization: y"].
         */
        public final List<String> readHeaders(final List<String> headers, Socket clientSocket) throws IOException {
            List<String> winningHeaders = new ArrayList<String>();
            while (true) {
                String line = readLine(clientSocket.getInputStream());
                if (line.isEmpty()) {
                    break;
                }
                if (isSkippedHeader(line, headers))
                    continue;
                winningHeaders.add(line);
            }
            if (null != headers) {
                winningHeaders.addAll(headers);
            }
            return winningHeaders;
        }

        /**
         * Matches case-insensitively on the name before the first colon; a line with no colon is
         * never skipped.
         */
        public final boolean isSkippedHeader(String line, final List<String> headers) {
            int colonIndex = line.indexOf(':');
            if (colonIndex != -1) {
                String header = line.substring(0, colonIndex).trim();

                // regionMatches compares only the literal's length, so any name starting with
                // "connection", such as "Connection-X", is dropped too.
                if (header.regionMatches(true, 0, "connection", 0, "connection".length())) {
                    return true;
                }
                if (header.regionMatches(true, 0, "proxy-connection", 0, "proxy-connection".length())) {
                    return true;
                }
                if (null != headers) {
                    for (String line2 : headers) {
                        // The trailing colon keeps a name like "Host" from matching a supplied
                        // header named "Host-Extra".
                        String matchName = header + ":";
                        if (line2.toLowerCase().startsWith(matchName.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }


        /**
         * Handles one client: parses the request line, finds the target host and port, opens the
         * upstream, forwards the request and then relays until both directions end.
         */
        @Override
        public void run() {
            Socket remoteSocket = null;
            setPriority(Thread.MAX_PRIORITY);
            int oldTag = TrafficStats.getAndSetThreadStatsTag(0x86FE);
            try {
                String firstLine = readLine(clientSocket.getInputStream());
                String parts[] = firstLine.split(" ");
                // A request line with fewer than three space-separated parts closes the client
                // without any reply.
                if (parts.length < 3) {
                    return;
                }
                UrlReputationSdk.LogV("SASEProxyServer", getDescription(ProxyServer.this) + ": -> REQUEST: " + firstLine);
                String requestMethod = parts[0];
                String requestTarget = parts[1];
                String targetHost = null;
                int targetPort = -1;
                // CONNECT targets are host:port with 443 when no port is given; "h:8443" gives
                // port 8443 and "h" gives 443.
                if (requestMethod.equals("CONNECT")) {
                    String[] targetParts = requestTarget.split(":");
                    targetHost = targetParts[0];
                    if (targetParts.length < 2) {
                        targetPort = 443;
                    } else {
                        try {
                            targetPort = Integer.parseInt(targetParts[1]);
                        } catch (Throwable t) {
                            UrlReputationSdk.LogE("SASEProxyServer", ProxyServer.getDescription(ProxyServer.this) + ": Problem Proxying <" + t + ">");
                            return;
                        }
                    }
                } else {
                    // Other methods carry an absolute URI, and a URI without an explicit port
                    // defaults to 80 whatever its scheme.
                    try {
                        URI uri = new URI(requestTarget);
                        targetHost = uri.getHost();
                        targetPort = uri.getPort();
                        if (targetPort < 0) {
                            targetPort = 80;
                        }
                    } catch (URISyntaxException e) {
                        UrlReputationSdk.LogE("SASEProxyServer", ProxyServer.getDescription(ProxyServer.this) + ": Problem Proxying <" + e + ">");
                        return;
                    }
                }
                // The upstream is always the configured remote host and port, not the target; the
                // client's 30000 ms read timeout is passed as the connect timeout.
                remoteSocket = delegate.connectUpstream(remoteHost, remotePort, clientSocket.getSoTimeout());

                if (null != remoteSocket) {
                    getActiveSockets(ProxyServer.this).add(remoteSocket);
                }
                // A failed upstream reports the target host:port as status; a server stopped in
                // the meantime returns quietly, and finally closes both sockets.
                if (null == remoteSocket || !isRunningOf(ProxyServer.this)) {
                    if (null == remoteSocket) {
                        reportStatusOf(ProxyServer.this, targetHost + ":" + targetPort);
                    }
                    return;
                }
                // onDone is sent as soon as an upstream socket exists, before the request is
                // forwarded.
                notifyDoneOf(ProxyServer.this);

                // The client's headers are consumed here so the relay starts at the body or
                // tunnelled data.
                List<String> headersToWrite = readHeaders(delegate.getHeaders(), clientSocket);
                int written = delegate.handleConnect(remoteSocket, targetHost, targetPort, firstLine, headersToWrite);

                String streamLabel = getDescription(ProxyServer.this);
                UrlReputationSdk.LogV("SASEProxyServer", streamLabel + ": -> LOOPING: " + targetHost + ":" + targetPort);
                // Blocks until both copy threads finish; the logged upload count adds the bytes
                // handleConnect already wrote.
                Pair<Long, Long> cr = StreamRelay.relay(streamLabel, clientSocket, remoteSocket, delegate.getInterceptor(), ProxyServer.this.listener, ProxyServer.this.user, targetHost);
                UrlReputationSdk.LogV("SASEProxyServer", streamLabel + ": -> DONE " + targetHost + " " + (cr.first + written) + "/" + cr.second);

            } catch (Throwable e2) {
                // Any failure is passed to the listener as a status string as well as logged.
                reportStatusOf(ProxyServer.this, e2.toString());
                UrlReputationSdk.LogE("SASEProxyServer", ProxyServer.getDescription(ProxyServer.this) + ": Problem Proxying <" + e2 + ">");
            } finally {
                // Closing both sockets also ends any relay thread still blocked on them; both are
                // then dropped from activeSockets.
                FileUtils.closeQuietly(remoteSocket);
                FileUtils.closeQuietly(clientSocket);
                if (null != remoteSocket) {
                    getActiveSockets(ProxyServer.this).remove(remoteSocket);
                }
                getActiveSockets(ProxyServer.this).remove(clientSocket);
                TrafficStats.getAndSetThreadStatsTag(oldTag);
            }
        }
    }

    /**
     * Schedules the listener callback through ThreadUtils after a 20 ms delay, with the server's
     * user.
     */
    public final void reportStatus(String status) {
        ThreadUtils.scheduleDelayed(() -> listener.onStatus(ProxyServer.this.user, status), 20L);
    }

    public final void notifyDone() {
        ThreadUtils.scheduleDelayed(() -> listener.onDone(ProxyServer.this.user), 20L);
    }

    /**
     * One direction of a relay, copying one socket's input to the other socket's output and
     * counting bytes in bytesCopied; the thread starts itself in its constructor.
     */
    public static class StreamRelay extends Thread {
        public final InputStream is;
        public final OutputStream os;
        public final ProxyListener listener;
        public final String tag;
        public final ProxyListener errorListener;
        public long bytesCopied = 0;
        public final RelayInterceptor interceptor;
        public final String user;
        public final String host;


        public StreamRelay(ProxyListener listener, String tag, Socket isock, Socket osock, RelayInterceptor interceptor, ProxyListener errorListener, String user, String host) throws IOException {
            this.listener = listener;
            this.tag = tag;
            is = isock.getInputStream();
            os = osock.getOutputStream();
            this.interceptor = interceptor;
            this.errorListener = errorListener;
            this.user = user;
            this.host = host;
            // start comes after every field is set, so run sees all of them.
            start();
        }

        /**
         * Client-to-server copies raw data, while server-to-client passes through the interceptor
         * first. Returns (up, down), and both stay 0 if creating either thread throws.
         */
        public static Pair<Long, Long> relay(String streamLabel, Socket clientSocket, Socket remoteSocket, RelayInterceptor interceptor, ProxyListener listener, String user, String host) {
            long up = 0;
            long down = 0;
            try {
                StreamRelay c2s = new StreamRelay(listener, streamLabel + ": ->", clientSocket, remoteSocket, null, null, user, host);
                StreamRelay s2c = new StreamRelay(listener, streamLabel + ": <-", remoteSocket, clientSocket, interceptor, listener, user, host);
                try {
                    // Joining both gives complete counts; a direction still blocked keeps this
                    // call waiting until its socket times out or is closed.
                    c2s.join();
                } catch (Throwable ignored) {
                }
                try {
                    s2c.join();
                } catch (Throwable ignored) {
                }
                // bytesCopied is read only after join, which makes each worker's writes visible
                // here.
                up = c2s.bytesCopied;
                down = s2c.bytesCopied;
            } catch (Throwable error) {
            }
            return new Pair<>(up, down);
        }

        @Override
        public void run() {
            this.setPriority(Thread.MAX_PRIORITY);

            if (this.interceptor != null) {
                int total = interceptor.intercept("SASEProxyServer", tag, is, os, user, host, listener);
                if (total < 0) {
                    return;
                }
                bytesCopied += total;
            }
            // Copies in 512-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[512];
            try {
                int c = 0;
                while ((c = is.read(buffer)) > 0) {
                    os.write(buffer, 0, c);
                    bytesCopied += c;
                }
            } catch (SocketTimeoutException tm) {

            } catch (SocketException fail) {
                // Timeouts end the copy silently. Socket errors whose text mentions "closed" come
                // from the other side or stopServer closing a socket, so only other errors are
                // logged.
                if (!fail.toString().toLowerCase().contains("closed")) {
                    UrlReputationSdk.LogE("SASEProxyServer", tag + " <" + fail + ">");
                }
            } catch (Throwable fail) {
                UrlReputationSdk.LogE("SASEProxyServer", tag + " <" + fail + ">");
            }

        }

    }

    /**
     * Closes and removes each tracked socket; removing during iteration is allowed because the set
     * is backed by a ConcurrentHashMap.
     */
    public final synchronized void closeActiveSockets() {
        int count = 0;
        for (Socket socket : activeSockets) {
            FileUtils.closeQuietly(socket);
            activeSockets.remove(socket);
            count++;
        }
        if (count > 0) {
            UrlReputationSdk.LogV("SASEProxyServer", describe() + ": closed " + count + " active sockets");
        }
    }

    /**
     * Binds the listening socket with backlog 200, records the bound port and signals start once
     * the delegate reports ready, then accepts until running is cleared.
     */
    @Override
    public void run() {
        this.setPriority(Thread.MAX_PRIORITY);
        int oldTag = TrafficStats.getAndSetThreadStatsTag(0x86FD);
        try {
            serverSocket = new ServerSocket(port, 200);
            serverSocket.setReuseAddress(true);
            setLocalPort(serverSocket.getLocalPort());
            // An unready delegate clears running and throws, so the catch signals start and
            // awaitStart reports failure even though localPort is already set.
            if (!delegate.isReady()) {
                running = false;
                throw new IllegalArgumentException("failed to init socketImpl");
            }
            Socket clientSocket = null;
            signalStarted();
            while (running) {
                try {
                    clientSocket = serverSocket.accept();
                    // Each client gets a 30000 ms read timeout, three times TIMEOUT_MILLIS.
                    clientSocket.setSoTimeout((int) TIMEOUT_MILLIS * 3);
                    // only local clients are served
                    if (clientSocket.getInetAddress().isLoopbackAddress() && running) {
                        getActiveSockets(this).add(clientSocket);
                        ClientHandler handler = new ClientHandler(clientSocket);
                        workers.execute(handler);
                    } else {
                        // Non-loopback clients, and clients accepted after a stop, are closed at
                        // once.
                        FileUtils.closeQuietly(clientSocket);
                    }
                } catch (Throwable fail) {
                    // After stopServer closes the server socket, accept throws; running is false
                    // by then, so that expected failure is not logged.
                    if (running) {
                        UrlReputationSdk.LogE("SASEProxyServer", describe() + ": ACCEPT failed <" + fail + ">");
                    }
                }
            }
            UrlReputationSdk.LogV("SASEProxyServer", describe() + ": done");
        } catch (Throwable e) {
            // Signalling on failure wakes awaitStart at once instead of leaving it to wait out the
            // full timeout.
            signalStarted();
            UrlReputationSdk.LogE("SASEProxyServer", describe() + ": Failed to start proxy server on port " + port + " " + Utils.exceptionToString(e));
        }
        TrafficStats.getAndSetThreadStatsTag(oldTag);
        // Clearing running and closing the tracked sockets on exit also ends handlers still in
        // progress.
        running = false;
        closeActiveSockets();
    }

    /**
     * Guards started; signalStarted sets it and wakes threads waiting in awaitStart.
     */
    public final Object startLock = new Object();
    public boolean started = false;

    public final void signalStarted() {
        synchronized (startLock) {
            started = true;
            startLock.notifyAll();
        }
    }

    /**
     * running is set before start so the accept loop sees true on its first check; a Thread can be
     * started only once, so an instance cannot be restarted.
     */
    synchronized public void startServer() {
        running = true;
        start();
    }

    /**
     * Closing the server socket unblocks accept in run, which then leaves its loop because running
     * is already false.
     */
    synchronized public void stopServer() {
        running = false;
        FileUtils.closeQuietly(serverSocket);
        serverSocket = null;
        closeActiveSockets();
    }

    /**
     * Waits on startLock until started is set or TIMEOUT_MILLIS passes, recomputing the remaining
     * time after each wakeup. Returns true only if the server is both running and bound.
     */
    public boolean awaitStart(String phase) {
        long startTime = System.currentTimeMillis();
        long timeout = TIMEOUT_MILLIS + startTime;
        synchronized (startLock) {
            try {
                while (!started) {
                    long sleep = timeout - System.currentTimeMillis();
                    if (sleep <= 0) {
                        break;
                    }
                    startLock.wait(sleep);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag, then falls through to report the server's current
                // state.
                Thread.currentThread().interrupt();
                UrlReputationSdk.LogI("SASEProxyServer", describe() + ": " + phase + " port " + port + " FAILED <" + e + "> after " + (System.currentTimeMillis() - startTime) + "MS");
            }
        }
        boolean running = isRunning();
        boolean bound = isBound();
        boolean isRunning = running && bound;
        long endTime = System.currentTimeMillis();
        UrlReputationSdk.LogI("SASEProxyServer", describe() + ": " + phase + " port " + port + (isRunning ? " started in " : " FAILED after ") + (endTime - startTime) + "MS");
        return isRunning;
    }


}
