import java.nio.file.*;
import java.util.*;

/**
 * Build step run by the JDK's source launcher at generate-sources (see pom.xml): the settings that lead the app's
 * host names to the servers' stand-in (stubs/standin) on this machine, under target/stand-in:
 * - hosts: the names mapped to 127.0.0.1 (for -Djdk.net.hosts.file; other names then do not resolve at all);
 * - server.p12: the stand-in's key with a self-signed certificate whose SAN lists the names;
 * - truststore.p12: that certificate alone (for -Djavax.net.ssl.trustStore).
 */
public class StandInTls {
    static final List<String> HOSTS = List.of("api.drugdata.example", "api.leaflets.example", "api.barcode-service.example");
    static final String PASSWORD = "changeit";

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]).toAbsolutePath().resolve("target/stand-in");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("hosts"), "127.0.0.1 " + String.join(" ", HOSTS) + "\n");
        if (Files.exists(dir.resolve("truststore.p12"))) return;
        Files.deleteIfExists(dir.resolve("server.p12"));
        String san = "SAN=dns:" + String.join(",dns:", HOSTS);
        keytool(dir, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS.get(0), "-ext", san, "-keystore", "server.p12", "-storetype", "PKCS12");
        keytool(dir, "-exportcert", "-alias", "standin", "-keystore", "server.p12", "-file", "server.cer");
        keytool(dir, "-importcert", "-noprompt", "-alias", "standin", "-file", "server.cer",
                "-keystore", "truststore.p12", "-storetype", "PKCS12");
    }

    static void keytool(Path dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        cmd.addAll(List.of("-storepass", PASSWORD));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
    }
}
