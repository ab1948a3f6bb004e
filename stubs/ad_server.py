#!/usr/bin/env python3
# Stand-in for the ad server: python3 stubs/ad_server.py [PORT] [ADS_JSON]
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
ADS = json.load(open(sys.argv[2] if len(sys.argv) > 2 else HERE + "/ads.json"))


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=b""):
        self.send_response(code)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):  # /sdk
        try:
            spaces = json.loads(self.rfile.read(int(self.headers["Content-Length"])))["adspaces"]
            out = {"errno": "0", "ads": [ad for ad in ADS if ad["adspaceid"] in spaces]}
        except (ValueError, KeyError, TypeError):
            out = {"errno": "1"}
        self.reply(200 if urlparse(self.path).path == "/sdk" else 404, json.dumps(out).encode())

    def do_GET(self):  # a tracker hit (logged), or a file beside this script
        file = HERE + "/" + os.path.basename(urlparse(self.path).path)
        if "/tk/" in self.path:
            self.reply(204)
        elif os.path.isfile(file):
            self.reply(200, open(file, "rb").read())
        else:
            self.reply(404)


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8081), Handler)
print("listening on", server.server_address[1], flush=True)
server.serve_forever()
