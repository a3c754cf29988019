// Stand-in for the servers of the common part: the self-update server (conf.updates.example), the
// promotion server (promo.syvaria.example) and the help site (help.syvaria.example).
// - Updates: GET /family/app/<package> answers {"app": {version, downloadUrl, updateDate,
//   updateLog}} for the newest version published for that package, or {} when there is none. A
//   version is published by PUT /family/app/<package>/<version>.apk (the body is the APK, an
//   optional X-Update-Log header its log), withdrawn by DELETE on that path, and downloaded from
//   GET /family/download/<package>/<version>.apk.
// - Promotions: POST /promo/query takes the client's {LocalFlagId, PackageName, ...} and answers
//   {"Code": 404} when no promotion is running, 304 when the client already has the current one,
//   else 200 with {"Data": {FlagId, Content, Action, Once, ExpireDate, Disabled, Conditions}}. The
//   running promotion is set by PUT /promo/query (that same Data object; an empty body stops it).
// - Help site: the pages under stubs/data/common/helper/.
// Published versions and the promotion are kept in memory.
'use strict';
const fs = require('fs');
const path = require('path');

const helper = path.join(__dirname, '..', 'data', 'common', 'helper');
const versions = {}; // package -> [{version, apk, date, log}]
let promo = null;

function send(res, status, type, body) {
    res.writeHead(status, { 'Content-Type': type, 'Content-Length': body.length });
    res.end(body);
}

function json(res, obj) {
    send(res, 200, 'application/json; charset=utf-8', Buffer.from(JSON.stringify(obj)));
}

// "1.10.2" against "1.9": numeric per dot-separated part, a missing part counting as 0
function compare(a, b) {
    const x = a.split('.').map(Number);
    const y = b.split('.').map(Number);
    for (let i = 0; i < Math.max(x.length, y.length); i++) {
        const d = (x[i] || 0) - (y[i] || 0);
        if (d) {
            return d;
        }
    }
    return 0;
}

function updates(req, res, body, url) {
    let m = /^\/family\/app\/([\w.]+)\/([\w.]+)\.apk$/.exec(url.pathname);
    if (m && (req.method === 'PUT' || req.method === 'DELETE')) {
        const list = (versions[m[1]] = (versions[m[1]] || []).filter((v) => v.version !== m[2]));
        if (req.method === 'DELETE') {
            return json(res, {});
        }
        list.push({ version: m[2], apk: body, date: new Date().toISOString().slice(0, 10), log: decodeURIComponent(req.headers['x-update-log'] || '') });
        return json(res, {});
    }
    m = /^\/family\/app\/([\w.]+)$/.exec(url.pathname);
    if (m && req.method === 'GET') {
        const list = (versions[m[1]] || []).slice().sort((a, b) => compare(b.version, a.version));
        if (!list.length) {
            return json(res, {});
        }
        const v = list[0];
        return json(res, {
            app: {
                version: v.version,
                downloadUrl: (req.socket.encrypted ? 'https://' : 'http://') + url.host + '/family/download/' + m[1] + '/' + v.version + '.apk',
                updateDate: v.date,
                updateLog: v.log,
            },
        });
    }
    m = /^\/family\/download\/([\w.]+)\/([\w.]+)\.apk$/.exec(url.pathname);
    if (m) {
        const v = (versions[m[1]] || []).find((x) => x.version === m[2]);
        return v ? send(res, 200, 'application/vnd.android.package-archive', v.apk) : send(res, 404, 'text/plain', Buffer.from('no such version'));
    }
    return false;
}

function promotions(req, res, body, url) {
    if (url.pathname !== '/promo/query') {
        return false;
    }
    if (req.method === 'PUT') {
        promo = body.length ? JSON.parse(body.toString('utf8')) : null;
        return json(res, {});
    }
    if (!promo || promo.Disabled || (promo.ExpireDate && promo.ExpireDate < Date.now())) {
        return json(res, { Code: 404 });
    }
    const query = body.length ? JSON.parse(body.toString('utf8')) : {};
    if (String(query.LocalFlagId) === String(promo.FlagId)) {
        return json(res, { Code: 304 });
    }
    return json(res, { Code: 200, Data: promo });
}

function help(req, res, body, url) {
    const name = path.basename(url.pathname);
    if (!/^\/helper\/[\w.]+$/.test(url.pathname) || !fs.existsSync(path.join(helper, name))) {
        return false;
    }
    const type = name.endsWith('.html') ? 'text/html; charset=utf-8' : 'text/plain; charset=utf-8';
    return send(res, 200, type, fs.readFileSync(path.join(helper, name)));
}

module.exports = {
    hosts: ['conf.updates.example', 'promo.syvaria.example', 'help.syvaria.example'],
    handle(req, res, body, url) {
        switch (url.hostname) {
            case 'conf.updates.example':
                return updates(req, res, body, url);
            case 'promo.syvaria.example':
                return promotions(req, res, body, url);
            default:
                return help(req, res, body, url);
        }
    },
};
