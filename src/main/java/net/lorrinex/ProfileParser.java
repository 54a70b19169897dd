package net.lorrinex;

import com.velrolio.sdk.VpnProfile;
import com.velrolio.sdk.core.ConfigParseError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an OpenVPN-style configuration: one directive a line ("remote host port"), '#' and ';'
 * start comments, and "&lt;name&gt;...&lt;/name&gt;" blocks hold inline files such as certificates.
 * parse() turns it into a profile addressed at its first remote server.
 */
public class ProfileParser {
    private final Map<String, List<List<String>>> options = new HashMap<>();

    public void read(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            List<String> args = new ArrayList<>();
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String name = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                while (!("</" + name + ">").equals(inner = br.readLine())) {
                    if (inner == null) {
                        throw new ConfigParseError("unterminated inline block <" + name + ">");
                    }
                    body.append(inner).append('\n');
                }
                args.add(name);
                args.add(body.toString());
            } else {
                for (String word : line.split("\\s+")) {
                    args.add(word);
                }
            }
            List<List<String>> uses = options.get(args.get(0));
            if (uses == null) {
                uses = new ArrayList<>();
                options.put(args.get(0), uses);
            }
            uses.add(args);
        }
    }

    public VpnProfile parse() throws ConfigParseError {
        List<List<String>> remotes = options.get("remote");
        if (remotes == null || remotes.get(0).size() < 2) {
            throw new ConfigParseError("no remote server");
        }
        VpnProfile profile = new VpnProfile();
        profile.mIkev2ServerName = remotes.get(0).get(1);
        return profile;
    }
}
