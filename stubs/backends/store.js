// Stand-in for the app store server: the store's web pages (rendered from the catalogue), app
// info, the daily upgrade check, install and download reports, and the APK files, for the
// catalogue in stubs/data/store/apps.json. Reports are kept in memory.
'use strict';
const fs = require('fs');
const path = require('path');

const data = path.join(__dirname, '..', 'data', 'store');
const BASE = 'http://store.example';
const reports = [];

function catalogue() {
    return JSON.parse(fs.readFileSync(path.join(data, 'apps.json'), 'utf8'));
}

function storeApp(a) {
    return {
        name: a.name, package: a.package, iconurl: BASE + '/icon/' + a.package + '.png', versioncode: a.versioncode,
        downloadurl: BASE + '/apk/' + a.package + '-' + a.versioncode + '.apk', version: a.version, desc: a.desc,
        minsdk: a.minsdk, type: a.type, ispatch: false, patchsize: 0,
        srcsize: fs.statSync(path.join(data, 'apk', a.package + '-' + a.versioncode + '.apk')).size,
    };
}

function escape(text) {
    return String(text).replace(/[&<>"']/g, (c) => '&#' + c.charCodeAt(0) + ';');
}

function page(title, body) {
    return '<!DOCTYPE html>\n<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
        + '<title>' + escape(title) + '</title></head><body style="font-size:22px">\n' + body + '\n<script>\n'
        + '// the download bridge keys its tasks by the app\'s download url\n'
        + 'function get(pn, vc) { store.app.fetchStoreAppInfo(pn, vc, "fetched"); }\n'
        + 'var fetched = { succeed: function (app) { store.download.downloadApkFile(JSON.parse(app).downloadurl, false); },'
        + ' failed: function (err) { document.title = "error " + err; } };\n'
        + 'function install(url) { store.download.installApk(url); }\n'
        + 'store.app.registerDownloadCallback("location.reload");\n</script></body></html>\n';
}

function row(a) {
    return '<li id="' + a.package + '"><img src="' + BASE + '/icon/' + a.package + '.png" width="48"> ' + escape(a.name) + ' ' + escape(a.version)
        + '<br>' + escape(a.desc) + '<br><button onclick="get(\'' + a.package + '\',' + a.versioncode + ')">下载</button>'
        + ' <button onclick="install(\'' + storeApp(a).downloadurl + '\')">安装</button></li>';
}

function send(res, type, body, status) {
    const buf = Buffer.isBuffer(body) ? body : Buffer.from(body);
    res.writeHead(status || 200, { 'Content-Type': type, 'Content-Length': buf.length });
    res.end(buf);
}

module.exports = {
    hosts: ['store.example'],
    handle(req, res, body, url) {
        const q = url.searchParams;
        const apps = catalogue();
        switch (url.pathname) {
        case '/index.html':
            return send(res, 'text/html; charset=utf-8', page('应用商店', '<h2>应用商店</h2><ul>' + apps.map(row).join('\n') + '</ul>'));
        case '/app_info.html':
            // the app asked about is in the page's data (store.app.getJsData("app_info")): the others hide
            return send(res, 'text/html; charset=utf-8', page('应用详情', '<ul>' + apps.map(row).join('\n') + '</ul>'
                + '<script>var info = JSON.parse(store.app.getJsData("app_info") || "{}");\n'
                + 'Array.prototype.forEach.call(document.getElementsByTagName("li"), function (li) {'
                + ' if (li.id !== info.package) { li.style.display = "none"; } });</script>'));
        case '/cache_policy.txt':
            return send(res, 'text/plain; charset=utf-8', '^' + BASE.replace(/\./g, '\\.') + '/.*\\.(css|js|png)$ true\n');
        case '/app/fetch': {
            const a = apps.find((x) => x.package === q.get('pn'));
            return a ? send(res, 'application/json; charset=utf-8', JSON.stringify(storeApp(a))) : send(res, 'text/plain', 'no such app', 404);
        }
        case '/app/upgrade': {
            const form = new URLSearchParams(body.toString('utf8'));
            let installed;
            try {
                installed = JSON.parse(form.get('content') || '{}').packages || [];
            } catch (e) {
                return send(res, 'application/json', JSON.stringify({ status: 2, apps: [] }));
            }
            const upgrades = [];
            for (const entry of installed) {
                const [pn, vc] = String(entry).split(',');
                const a = apps.find((x) => x.package === pn && x.versioncode > Number(vc));
                if (a) {
                    upgrades.push(JSON.stringify(storeApp(a)));
                }
            }
            return send(res, 'application/json; charset=utf-8', JSON.stringify({ status: 1, apps: upgrades }));
        }
        case '/app/install':
        case '/app/download_before':
        case '/app/download_after':
            reports.push({ what: url.pathname.slice(5), package: q.get('pn') || q.get('package'), vc: Number(q.get('vc')), type: q.get('type') });
            return send(res, 'application/json', '{"status":1}');
        default:
            break;
        }
        let m = /^\/apk\/([\w.]+-\d+\.apk)$/.exec(url.pathname);
        if (m && fs.existsSync(path.join(data, 'apk', m[1]))) {
            return send(res, 'application/vnd.android.package-archive', fs.readFileSync(path.join(data, 'apk', m[1])));
        }
        m = /^\/icon\/([\w.]+)\.png$/.exec(url.pathname);
        if (m && apps.some((a) => a.package === m[1])) {
            return send(res, 'image/png', fs.readFileSync(path.join(data, 'icon.png')));
        }
        return false;
    },
};
