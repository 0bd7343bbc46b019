#!/usr/bin/env python3
"""Stand-in for the sign-in service that ScriptOktaLogin calls (a sign-in service is not rebuilt).

Answers the primary authentication call of the authn SDK, POST /api/v1/authn, on loopback, from a
users file of its own, one "user|password|status" a line, status ACTIVE or EXPIRED:
a right password gets SUCCESS with a fresh session token (PASSWORD_EXPIRED for an EXPIRED user),
anything else a 401 authentication failure.
Usage: signin_server.py PORT USERS_FILE
"""
import datetime
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def load_users(path):
    users = {}
    with open(path) as f:
        for line in f:
            fields = line.strip().split("|")
            if len(fields) == 3:
                users[fields[0]] = (fields[1], fields[2])
    return users


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path.split("?")[0] != "/api/v1/authn":
            return self.answer(404, {"errorCode": "E0000022", "errorSummary": "Not found: " + self.path, "errorCauses": []})
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        user = load_users(sys.argv[2]).get(request.get("username"))
        if user is None or user[0] != request.get("password"):
            return self.answer(401, {"errorCode": "E0000004", "errorSummary": "Authentication failed",
                                     "errorLink": "E0000004", "errorId": secrets.token_hex(8), "errorCauses": []})
        expires = (datetime.datetime.utcnow() + datetime.timedelta(minutes=5)).strftime("%Y-%m-%dT%H:%M:%S.000Z")
        body = {"expiresAt": expires, "relayState": request.get("relayState"),
                "_embedded": {"user": {"id": "00u" + secrets.token_hex(6), "profile": {"login": request["username"]}}}}
        if user[1] == "EXPIRED":
            body.update(status="PASSWORD_EXPIRED", stateToken=secrets.token_urlsafe(24))
        else:
            body.update(status="SUCCESS", sessionToken=secrets.token_urlsafe(24))
        self.answer(200, body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
