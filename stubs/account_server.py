#!/usr/bin/env python3
"""Stand-in for the app's account server, which can't be had here.

Answers on 127.0.0.1 the four actions the app posts as JSON to .../mobile/<action>, keeping
accounts, sessions, profiles and uploaded sets in SQLite:
  createaccount  username, password  -> success, uid, sessionKey; or errorMsg for a taken name
  login          username, password  -> success, uid, sessionKey; or errorMsg
  profileupdate  username (the app sends its user id), height, weight, sex, goal -> success
  uploadreps     sessionkey and the set's fields -> success; or errorMsg for an unknown session

Usage: python3 stubs/account_server.py PORT [DATABASE_FILE]
"""
import json
import secrets
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

db = sqlite3.connect(sys.argv[2] if len(sys.argv) > 2 else ":memory:", isolation_level=None)
db.executescript("""
create table if not exists account(uid integer primary key, username text unique, password text,
                                   height real, weight real, sex int, goal int);
create table if not exists session(key text primary key, uid int);
create table if not exists rep(uid int, data text);
""")


def session_for(uid):
    key = secrets.token_hex(16)
    db.execute("insert into session values(?, ?)", (key, uid))
    return {"success": True, "uid": uid, "sessionKey": key}


def createaccount(req):
    try:
        cur = db.execute("insert into account(username, password) values(?, ?)", (req["username"], req["password"]))
    except sqlite3.IntegrityError:
        return {"success": False, "errorMsg": "an account with this email already exists"}
    return session_for(cur.lastrowid)


def login(req):
    row = db.execute("select uid from account where username=? and password=?",
                     (req["username"], req["password"])).fetchone()
    return session_for(row[0]) if row else {"success": False, "errorMsg": "wrong email or password"}


def profileupdate(req):
    cur = db.execute("update account set height=?, weight=?, sex=?, goal=? where uid=? or username=?",
                     (req["height"], req["weight"], req["sex"], req["goal"], req["username"], req["username"]))
    return {"success": True} if cur.rowcount else {"success": False, "errorMsg": "unknown user"}


def uploadreps(req):
    row = db.execute("select uid from session where key=?", (req.get("sessionkey"),)).fetchone()
    if not row:
        return {"success": False, "errorMsg": "unknown session"}
    db.execute("insert into rep values(?, ?)", (row[0], json.dumps(req)))
    return {"success": True}


ACTIONS = {f.__name__: f for f in (createaccount, login, profileupdate, uploadreps)}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        action = ACTIONS.get(self.path.rstrip("/").rsplit("/", 1)[-1])
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            status, body = (200, action(req)) if action else (404, {"success": False, "errorMsg": "unknown action"})
        except (ValueError, KeyError, TypeError) as e:
            status, body = 400, {"success": False, "errorMsg": "bad request: %s" % e}
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("account server on port %d" % server.server_port, flush=True)
    server.serve_forever()
