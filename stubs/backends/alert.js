// Stand-in for the alert (notification) server: public notifications for everyone and personal
// ones for a signed-in user (the account server's session cookie). A sender publishes one with
// POST /notification/publish, JSON {cat, text, level, lifetime (s), token, openid (personal only)};
// the app pulls those after the id it already knows, oldest first.
'use strict';

const notifications = []; // {nid, cat, text, level, token, endTime, openid}
let nid = 0;

function send(res, json) {
    const body = Buffer.from(JSON.stringify(json));
    res.writeHead(200, { 'Content-Type': 'application/json;charset=UTF-8', 'Content-Length': body.length });
    res.end(body);
}

function parse(body) {
    try {
        return JSON.parse(body.toString('utf8'));
    } catch (e) {
        return null;
    }
}

module.exports = {
    hosts: ['alert.example'],
    handle(req, res, body, url) {
        const q = parse(body);
        if (url.pathname === '/notification/publish') {
            if (!q || !q.text) return send(res, { status: 400 });
            const n = { nid: ++nid, cat: q.cat || 'info', text: q.text, level: q.level || 1, token: q.token || '',
                endTime: Date.now() + (q.lifetime || 3600) * 1000, openid: q.openid || null };
            notifications.push(n);
            return send(res, { status: 200, nid: n.nid });
        }
        const personal = url.pathname === '/notification/personal';
        if (!personal && url.pathname !== '/notification/public') return false;
        if (!q) return send(res, { status: 400 });
        let openid = null;
        if (personal) {
            openid = require('./account.js').openid(req);
            if (!openid) return send(res, { status: 10003 });
        }
        const list = notifications
            .filter((n) => n.openid === openid && n.nid >= (q.startId > 0 ? q.startId : 0) && n.endTime > Date.now())
            .slice(0, q.count || 10)
            .map(({ openid, ...n }) => n);
        return send(res, { status: 200, serverTime: Date.now(), notification: list });
    },
};
