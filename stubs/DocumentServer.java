/*
 * DocumentServer: a local stand-in for the document server (files.example and easystatics.example).
 * It is not part of the program. It serves the data folder for either host name, routing by path only:
 * GET returns a file, and PUT stores the body and adds the file name to the folder's Log (one name a line).
 * Start it:      java stubs/DocumentServer.java [port, default 8099] [data folder, default stubs/data]
 * Then start the program with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099
 * Port 0 takes a free port; the first line written gives the port in use.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class DocumentServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		Path root = Paths.get(args.length > 1 ? args[1] : "stubs/data").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> answer(ex, root));
		server.start();
		System.out.println("DocumentServer listening on " + server.getAddress().getPort() + ", data " + root);
	}

	static void answer(HttpExchange ex, Path root) throws IOException {
		// With a proxy setting the request line holds the whole URL; only its path counts.
		Path file = root.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
		String method = ex.getRequestMethod();
		int code = 404;
		byte[] body = new byte[0];
		if (!file.startsWith(root) || file.equals(root)) code = 403;
		else if (method.equals("GET") && Files.isRegularFile(file)) {
			code = 200;
			body = Files.readAllBytes(file);
		} else if (method.equals("PUT") && !file.getFileName().toString().equals("Log")) {
			Files.createDirectories(file.getParent());
			Files.write(file, ex.getRequestBody().readAllBytes());
			Path log = file.resolveSibling("Log");
			String name = file.getFileName().toString();
			if (!Files.exists(log) || !Files.readAllLines(log, StandardCharsets.UTF_8).contains(name))
				Files.write(log, (name + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			code = 201;
		}
		System.out.println(method + " " + ex.getRequestURI() + " -> " + code);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
