// Stand-in for the push server, a push service: the push version check (the own websocket channel
// "syvaria" on wifi, the GeTui channel "getui" otherwise), binding of client ids, the /init cookie
// and the websocket ws://push.service.example/push (init, heartbeat echo, subscriptions, confirms).
// A sender publishes a message with POST /push/send (type, content as JSON, an optional sub_tid): it
// goes as {type, mid, sub_tid, timestamp, confirm, seq_no, content}, with a new mid, to every open
// websocket that subscribed to its type.
'use strict';
const crypto = require('crypto');

const random = (n) => crypto.randomBytes(n).toString('hex');
const form = (body) => Object.fromEntries(new URLSearchParams(body.toString('utf8')));
const cookies = {}; // PUSHID -> client id
const bindings = {}; // client id -> bind json
const sockets = new Set(); // open websockets, each with .types and .clientId
const confirmed = [];
let mid = 1000;
let wss = null;

function send(res, json, headers) {
    const body = Buffer.from(JSON.stringify(json));
    res.writeHead(200, Object.assign({ 'Content-Type': 'application/json;charset=UTF-8', 'Content-Length': body.length }, headers));
    res.end(body);
}

function parse(text) {
    try {
        return JSON.parse(text);
    } catch (e) {
        return null;
    }
}

// subscription strings are "subType,maxMsgId[,extraInfo]"
function types(content) {
    const list = parse(content) || [];
    return new Set(list.map((s) => String(s).split(',')[0]));
}

const routes = {
    '/push/pushversion'(req, p) {
        const param = parse(p.param);
        if (!param || !param.app) return { status: 0 };
        return { status: 1, version: param.net === 'wifi' ? 'syvaria' : 'getui', domain: 'http://push.example' };
    },
    '/push/bind'(req, p) {
        const sub = parse(p.subscribe);
        if (!sub || !sub.clientId) return { status: 0 };
        bindings[sub.clientId] = sub;
        return { status: sub.openId ? 1 : 2 };
    },
    '/push/unBind'(req, p) {
        const param = parse(p.param) || {};
        delete bindings[param.clientId];
        return { status: 1 };
    },
    '/push/unsubscribe'(req, p) {
        return { status: parse(p.param) ? 1 : 0 };
    },
    '/push/confirm'(req, p) {
        const param = parse(p.param);
        if (!param) return { status: 0 };
        confirmed.push(param);
        return { status: 1 };
    },
    '/push/send'(req, p) {
        if (!p.type) return { status: 0 };
        const msg = JSON.stringify({ type: p.type, mid: ++mid, sub_tid: p.sub_tid === undefined ? undefined : Number(p.sub_tid),
            timestamp: Date.now(), confirm: 1, seq_no: random(4), content: parse(p.content) || p.content || '' });
        let sent = 0;
        for (const ws of sockets) {
            if (ws.types.has(p.type)) {
                ws.send(msg);
                sent++;
            }
        }
        return { status: 1, mid, sent };
    },
};

module.exports = {
    hosts: ['push.example', 'push.service.example'],
    handle(req, res, body, url) {
        if (url.pathname === '/init') {
            const clientId = req.headers['client-id'] || random(8);
            const id = random(12);
            cookies[id] = clientId;
            return send(res, { status: 1 }, { 'Set-Cookie': 'PUSHID=' + id + '; Path=/' });
        }
        const route = routes[url.pathname];
        if (!route) return false;
        const p = Object.assign(Object.fromEntries(url.searchParams), form(body));
        return send(res, route(req, p));
    },
    upgrade(req, socket, head) {
        const m = /PUSHID=([0-9a-f]+)/.exec(req.headers.cookie || '');
        if (!req.url.startsWith('/push') || !m || !cookies[m[1]]) return socket.destroy();
        const { WebSocketServer } = require('ws');
        wss = wss || new WebSocketServer({ noServer: true });
        wss.handleUpgrade(req, socket, head, (ws) => {
            ws.clientId = cookies[m[1]];
            ws.types = new Set();
            sockets.add(ws);
            ws.on('close', () => sockets.delete(ws));
            ws.on('message', (data) => {
                const msg = parse(String(data));
                if (!msg) return;
                if (msg.type === 'hb') {
                    ws.send(JSON.stringify({ type: 'hb', seq_no: msg.seq_no }));
                } else if (msg.type === 'subscribe') {
                    ws.types = types(msg.content);
                } else if (msg.type === 'confirm') {
                    confirmed.push(msg);
                }
            });
            // the client adds its listener only after the handshake: give it a moment
            setTimeout(() => ws.send(JSON.stringify({ type: 'init', content: { client_id: ws.clientId, heart_beat: '60' } })), 300);
        });
    },
};
