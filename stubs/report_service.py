#!/usr/bin/env python3
"""Stand-in for the report service that takes "report a problem" uploads (Send to CP; it is outside
the project and can't be had here): a small HTTPS server, written from the app's own calls
(AutoLogsUploader.uploadLogs). A POST to /prod/client-user-report-api that carries an x-api-key gets
a single-use upload URL on this server and the form fields to send back with the file, whose key
names the zip; a multipart POST of those fields and the file to that URL is taken once. It keeps the
uploads in memory and prints each call and each upload it takes.

    python3 stubs/report_service.py ADDRESS CERT KEY

It listens on port 443 of ADDRESS (a loopback address) with the certificate chain CERT and its
private key KEY (PEM files). It stops when its input closes, as when the test that started it ends.
"""
import hashlib
import json
import secrets
import ssl
import sys
import threading
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PENDING = {}  # upload token -> the fields it was issued with
UPLOADS = {}  # the key of each zip taken -> its bytes


class ReportService(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, status, value=None):
        body = b"" if value is None else json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        print(f"report-service: POST {self.path}", flush=True)
        if self.path == "/prod/client-user-report-api":
            return self.upload_url()
        if self.path.startswith("/uploads/"):
            return self.upload(self.path[len("/uploads/"):], body)
        self.answer(404)

    def upload_url(self):
        api_key = self.headers.get("x-api-key")
        if not api_key:
            return self.answer(403, {"message": "Forbidden"})
        token = secrets.token_hex(16)
        fields = {"key": f"report-{hashlib.sha256((api_key + token).encode()).hexdigest()[:16]}.zip"}
        PENDING[token] = fields
        self.answer(200, {"url": f"https://{self.headers['Host']}/uploads/{token}", "fields": fields})

    def upload(self, token, body):
        fields = PENDING.pop(token, None)  # single use
        message = BytesParser(policy=HTTP).parsebytes(
            f"Content-Type: {self.headers.get('Content-Type')}\r\n\r\n".encode() + body)
        parts = {part.get_param("name", header="content-disposition"): part.get_payload(decode=True)
                 for part in message.iter_parts()} if message.is_multipart() else {}
        if fields is None or "file" not in parts or any(parts.get(k, b"").decode() != v for k, v in fields.items()):
            return self.answer(403, {"message": "Invalid or used upload URL"})
        UPLOADS[fields["key"]] = parts["file"]
        print(f"report-service: took {fields['key']} ({len(parts['file'])} bytes)", flush=True)
        self.answer(204)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer((sys.argv[1], 443), ReportService)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[2], sys.argv[3])
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print(f"report-service: listening on {sys.argv[1]}:443", flush=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.stdin.read()
