// Stand-in for the light-app (LAM) pack repository and its event log: the pack list per category
// (gpl.r.<cat>.json, with an ETag so that an unchanged list answers 304) and the zipped packs it
// names, from stubs/data/lam/; a debug list (gpl.d.<cat>.json) is answered with the same list.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const data = path.join(__dirname, '..', 'data', 'lam');

module.exports = {
    hosts: ['plugin.vendor.example', 'plugin.demo.vendor.example', 'co.vendor.example'],
    handle(req, res, body, url) {
        const host = String(req.headers.host || '').replace(/:\d+$/, '');
        if (host === 'co.vendor.example') {
            if (url.pathname !== '/log') {
                return false;
            }
            res.writeHead(200, { 'Content-Type': 'application/json' });
            res.end('{"status":0}');
            return true;
        }
        let m = /^\/repo\/gpl\.[rd]\.([\w|-]+)\.json$/.exec(url.pathname);
        if (m) {
            const file = path.join(data, 'gpl.r.' + m[1] + '.json');
            if (!fs.existsSync(file)) {
                return false;
            }
            const list = fs.readFileSync(file);
            const etag = '"' + crypto.createHash('md5').update(list).digest('hex') + '"';
            if (req.headers['if-none-match'] === etag) {
                res.writeHead(304, { ETag: etag });
                res.end();
                return true;
            }
            res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': list.length, ETag: etag });
            res.end(list);
            return true;
        }
        m = /^\/repo\/packs\/([\w.-]+\.pack)$/.exec(url.pathname);
        if (m && fs.existsSync(path.join(data, 'packs', m[1]))) {
            const pack = fs.readFileSync(path.join(data, 'packs', m[1]));
            res.writeHead(200, { 'Content-Type': 'application/zip', 'Content-Length': pack.length });
            res.end(pack);
            return true;
        }
        return false;
    },
};
