// Stand-in for the knowledge (health article) server: the article patch list, the patch zips and
// the web app's cache policy. Patches are the zip files under stubs/data/knowledge/, named
// patch_<revision>.zip; a client gets those newer than the revision it sends.
'use strict';
const fs = require('fs');
const path = require('path');

const data = path.join(__dirname, '..', 'data', 'knowledge');
const www = path.join(__dirname, '..', '..', 'src', 'main', 'assets', 'knowledge');

function patches() {
    return fs.readdirSync(data)
        .map((n) => /^patch_(\d+)\.zip$/.exec(n))
        .filter((m) => m)
        .map((m) => ({ url: m[0], revision: Number(m[1]) }))
        .sort((a, b) => a.revision - b.revision);
}

function send(res, type, body) {
    res.writeHead(200, { 'Content-Type': type, 'Content-Length': body.length, 'Cache-Control': 'max-age=3600' });
    res.end(body);
}

module.exports = {
    hosts: ['knowledge.example'],
    handle(req, res, body, url) {
        if (url.pathname === '/pkg_list') {
            const revision = Number(url.searchParams.get('revision') || 0);
            const list = patches().filter((p) => p.revision > revision);
            return send(res, 'application/json', Buffer.from(JSON.stringify({ article_zip_list: list })));
        }
        let m = /^\/download\/(patch_\d+\.zip)$/.exec(url.pathname);
        if (m && fs.existsSync(path.join(data, m[1]))) {
            return send(res, 'application/zip', fs.readFileSync(path.join(data, m[1])));
        }
        if (url.pathname === '/cache_policy.txt') {
            return send(res, 'text/plain; charset=utf-8', fs.readFileSync(path.join(www, 'cache_policy.txt')));
        }
        if (url.pathname === '/index.html') {
            return send(res, 'text/html; charset=utf-8', fs.readFileSync(path.join(www, 'www', 'knowledge.example', 'index.html')));
        }
        return false;
    },
};
