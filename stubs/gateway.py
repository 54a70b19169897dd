#!/usr/bin/env python3
"""Stand-in for the management gateway, the server that registers and commands the app's devices
(it isn't rebuilt here): a small plain HTTP server, written from the app's own calls. It registers a
device for each code it was started with and refuses any other code with 400 and a REST error, as
the app's client reads one; it takes a registered device's reports and answers each one from what
was sent. It keeps everything in memory and prints each call it takes.

    python3 stubs/gateway.py ADDRESS CODE...

It listens on port 80 of ADDRESS (a loopback address): the app's gateway URLs carry a host and no
port. The registration link names it: server=http://ADDRESS&code=CODE. It stops when its input
closes, as when the test that started it ends.
"""
import hashlib
import json
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

CODES = set(sys.argv[2:])
DEVICES = {}  # hashed device id -> the device's registration and the reports it sent


def digest(*parts):
    return hashlib.sha256(":".join(str(p) for p in parts).encode()).hexdigest()


class Gateway(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, status, value):
        body = b"" if value is None else json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def request_body(self):
        data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if self.headers.get("Content-Encoding") == "gzip":
            data = zlib.decompress(data, 16 + zlib.MAX_WBITS)
        try:
            return json.loads(data) if data else None
        except ValueError:
            return data.decode(errors="replace")

    def handle_call(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = self.request_body()
        print(f"gateway: {self.command} {url.path}", flush=True)
        if url.path == "/registrator/v1/custom-consent-page-android":
            return self.consent_page(query.get("code"), query.get("locale"), body)
        if url.path == "/registrator/v1/register-code-separated":
            return self.register(query.get("code"), body)
        device = DEVICES.get(query.get("device_hash"))
        if not url.path.startswith("/device-registration/v1/") or device is None:
            return self.answer(404, None)
        endpoint = url.path[len("/device-registration/v1/"):]
        if endpoint == "policy/multi_storage_info":
            # where the device's policy is kept: this stand-in keeps no storage, so no bucket holds it
            return self.answer(200, {"policy_key": f"policies/{device['management']}/policy.json", "bucket_info": []})
        if self.command == "GET" and endpoint != "device_keep_alive":
            return self.answer(404, None)  # it holds no other data to fetch (dex keys, upgrades, ...)
        # a report: kept with the device
        kind = f"{endpoint}?{query.get('apiClass', '')}"
        device["reports"].setdefault(kind, []).append(body)
        # threat factors come from the gateway's analysis, which this stand-in hasn't: none for an app
        if kind == "api?GetThreatFactorsServerApiMethod":
            return self.answer(200, {"result": [{"hash": h, "threatFactors": []} for h in body["hashes"]]})
        if kind == "api?SyncThreatFactorsServerApiMethod":
            return self.answer(200, {"hash": body["appID"], "threatFactors": []})
        self.answer(200, {"received": len(device["reports"][kind])})  # how many of its kind it holds

    def consent_page(self, code, locale, request):
        # A custom consent page belongs to the code's management; an unknown code has none.
        if code not in CODES:
            return self.answer(200, {"enabled": False, "rejectable": False, "html": None})
        html = (f"<html lang='{locale}'><body><h3>Device registration</h3><p>This device "
                f"({request.get('trackingId') or request.get('integrationId')}) is registered with management {digest('management', code)[:8]}, "
                "which receives its security events and app list.</p></body></html>")
        self.answer(200, {"enabled": True, "rejectable": True, "html": html})

    def register(self, code, request):
        if code not in CODES:
            return self.answer(400, {"status": 400, "code": 400, "message": f"Unknown registration code: {code}",
                                     "developerMessage": "no management has this code", "parameters": []})
        if request.get("consentRejected"):
            return self.answer(200, {})  # the rejection is taken; no device is registered
        hashed_device_id = digest(code, request.get("trackingId"), request.get("integrationId"))
        device_id = str(int(hashed_device_id[:8], 16))
        management = digest("management", code)[:8]
        DEVICES[hashed_device_id] = {"management": management, "registration": request, "reports": {}}
        self.answer(200, {"http": "http", "uploadServer": self.headers["Host"], "hashedDeviceId": hashed_device_id,
                          "deviceId": device_id, "deviceManagment": management})

    do_GET = do_POST = do_PUT = handle_call

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer((sys.argv[1], 80), Gateway)
    print(f"gateway: listening on {sys.argv[1]}:80", flush=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.stdin.read()
