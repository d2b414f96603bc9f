/*
 * Stand-in for the school's server, which can't be had here. It answers the app's two calls,
 * /parent/student.php and /parent/invoice.php, from the records of school.txt beside it, on this
 * machine, on the port its caller gives. JDK alone.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {
    /** Starts the server on port (0: any free one); the app's base address is then url(server). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/parent/student.php", exchange -> answer(exchange, students(field(body(exchange), "userid"))));
        server.createContext("/parent/invoice.php", exchange -> {
            String body = body(exchange), service = field(body, "service");
            answer(exchange, "invoice_list".equals(service) ? invoices(field(body, "studentID"))
                    : "invoice".equals(service) ? invoice(field(body, "invoiceID")) : "[]");
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort();
    }

    static List<String[]> records(String kind) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "school.txt"))) {
            if (line.startsWith(kind + "|")) {
                found.add(line.split("\\|"));
            }
        }
        return found;
    }

    static String students(String userid) throws IOException {
        StringBuilder json = new StringBuilder();
        for (String[] child : records("child")) {
            if (child[1].equals(userid)) {
                json.append(json.length() == 0 ? "" : ",").append("{\"studentID\":").append(quote(child[2]))
                        .append(",\"student_name\":").append(quote(child[3])).append('}');
            }
        }
        return "[" + json + "]";
    }

    static String invoices(String studentID) throws IOException {
        StringBuilder json = new StringBuilder();
        for (String[] r : records("invoice")) {
            if (r[2].equals(studentID)) {
                json.append(json.length() == 0 ? "" : ",").append("{\"status\":").append(quote(r[3]))
                        .append(",\"invoiceId\":").append(quote(r[1]))
                        .append(",\"invoice_date\":").append(quote(r[4]))
                        .append(",\"due_date\":").append(quote(r[5]))
                        .append(",\"amount\":").append(quote(r[6]))
                        .append(",\"paidamount\":").append(quote(r[7]))
                        .append(",\"balanceamount\":").append(quote(balance(r))).append('}');
            }
        }
        return "[" + json + "]";
    }

    static String invoice(String invoiceID) throws IOException {
        for (String[] r : records("invoice")) {
            if (r[1].equals(invoiceID)) {
                String html = "<html>\r\n<body>\r\n\t<h2>Invoice " + r[1] + "</h2>\r\n\t<table>\r\n"
                        + "\t\t<tr><td>Student</td><td>" + r[2] + "</td></tr>\r\n"
                        + "\t\t<tr><td>Date</td><td>" + r[4] + "</td></tr>\r\n"
                        + "\t\t<tr><td>Due</td><td>" + r[5] + "</td></tr>\r\n"
                        + "\t\t<tr><td>Amount</td><td>" + r[6] + "</td></tr>\r\n"
                        + "\t\t<tr><td>Paid</td><td>" + r[7] + "</td></tr>\r\n"
                        + "\t\t<tr><td>Balance</td><td>" + balance(r) + "</td></tr>\r\n"
                        + "\t</table>\r\n</body>\r\n</html>\r\n";
                return "[{\"status\":\"true\",\"invoice\":" + quote(html) + "}]";
            }
        }
        return "[]";
    }

    static String balance(String[] invoice) {
        return String.valueOf(Long.parseLong(invoice[6]) - Long.parseLong(invoice[7]));
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The string value of key in the flat JSON object body, or null. */
    static String field(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r")
                .replace("\n", "\\n").replace("\t", "\\t") + "\"";
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
