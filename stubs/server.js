// The servers' replacement: one Node program that serves, on 127.0.0.1, every backend that the
// code calls and that can't be had here. Each file in stubs/backends/ is one backend:
//   module.exports = { hosts: ['name.example', ...], handle(req, res, body, url), upgrade(req, socket, head) }
// handle answers a request (body is a Buffer, url a URL) and returns false when it has no such path;
// upgrade (optional) takes a websocket. The tests reach it through stubs/hosts
// (-Djdk.net.hosts.file); the Maven build starts it, and one already running is used as it is.
// A backend file that changes is loaded again at its next request, with fresh data.
// Builds may run at once: a copy that finds port 80 taken holds a connection (HOLD) to the one
// serving and takes its place if it goes; the one serving, stopped by its own build, serves on
// until no copy holds it, so that no build loses the servers while its tests run.
// GET /.stubs/data answers the path of the serving copy's stubs/data, where tests put and read a
// backend's files.
'use strict';
const fs = require('fs');
const path = require('path');
const http = require('http');
const https = require('https');

const dir = path.join(__dirname, 'backends');
const loaded = {};
const HOLD = '/.stubs/hold';
const DATA = '/.stubs/data';
const holders = new Set();
const servers = [];
let stopping = false;

function backends() {
    const list = [];
    for (const name of fs.readdirSync(dir).filter((n) => n.endsWith('.js')).sort()) {
        const file = path.join(dir, name);
        const mtime = fs.statSync(file).mtimeMs;
        if (!loaded[file] || loaded[file].mtime !== mtime) {
            delete require.cache[require.resolve(file)];
            loaded[file] = { mtime, backend: require(file) };
        }
        list.push(loaded[file].backend);
    }
    return list;
}

function find(req) {
    const host = String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase();
    return backends().filter((b) => b.hosts.includes(host));
}

function serve(req, res) {
    if (req.url === HOLD) {
        holders.add(req.socket);
        req.socket.on('close', () => {
            holders.delete(req.socket);
            if (stopping && holders.size === 0) process.exit(0);
        });
        res.writeHead(200);
        return res.write('held\n');
    }
    if (req.url === DATA) {
        res.writeHead(200);
        return res.end(path.join(__dirname, 'data'));
    }
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', async () => {
        const body = Buffer.concat(chunks);
        const url = new URL(req.url, 'http://' + (req.headers.host || 'localhost'));
        try {
            for (const b of find(req)) {
                if ((await b.handle(req, res, body, url)) !== false) {
                    return;
                }
            }
            console.log('stubs: no backend for', req.method, req.headers.host, req.url);
            res.writeHead(404);
            res.end();
        } catch (e) {
            console.log('stubs:', e);
            res.writeHead(500);
            res.end(String(e));
        }
    });
}

function upgrade(req, socket, head) {
    const b = find(req).find((x) => x.upgrade);
    if (b) {
        b.upgrade(req, socket, head);
    } else {
        socket.destroy();
    }
}

function listenAll() {
    for (const [server, port] of servers) {
        if (!server.listening) server.listen(port, '127.0.0.1');
    }
}

function listen(server, port) {
    server.on('upgrade', upgrade);
    server.on('error', (e) => {
        console.log('stubs: port ' + port + ': ' + e.code);
        if (port === 80 && e.code === 'EADDRINUSE') {
            http.get({ host: '127.0.0.1', port: 80, path: HOLD }, (res) => res.resume())
                .on('error', () => {})
                .on('close', () => setTimeout(listenAll, 500));
        }
    });
    servers.push([server, port]);
    server.listen(port, '127.0.0.1');
}

process.on('SIGTERM', () => {
    stopping = true;
    if (holders.size === 0) process.exit(0);
});

for (const port of [80, 8181]) {
    listen(http.createServer(serve), port);
}
const tls = path.join(__dirname, 'tls');
if (fs.existsSync(path.join(tls, 'server.key'))) {
    const options = {
        key: fs.readFileSync(path.join(tls, 'server.key')),
        cert: fs.readFileSync(path.join(tls, 'server.crt')),
    };
    for (const port of [443, 8443]) {
        listen(https.createServer(options, serve), port);
    }
}
