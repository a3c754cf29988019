// Stand-in for the weather server: current weather, forecast with living indexes, weather by
// location and location by IP, for the stations in stubs/data/weather/stations.json. The weather
// of a station and day is worked out from the station's climate (mean and seasonal swing) and a
// hash of station and day, so it stays the same all day and changes from day to day.
'use strict';
const fs = require('fs');
const path = require('path');

const data = path.join(__dirname, '..', 'data', 'weather');
const stations = JSON.parse(fs.readFileSync(path.join(data, 'stations.json'), 'utf8'));
const ipLoc = JSON.parse(fs.readFileSync(path.join(data, 'ip_loc.json'), 'utf8'));
const KINDS = ['晴', '晴', '多云', '多云', '阴', '小雨', '中雨', '雷阵雨', '雾', '霾'];
const DAY = 86400000;

function hash(text) {
    let h = 2166136261;
    for (const c of text) {
        h = Math.imul(h ^ c.codePointAt(0), 16777619) >>> 0;
    }
    return h;
}

function dayOf(station, day) {
    const date = new Date(day * DAY);
    const season = Math.cos(((date.getUTCMonth() * 30 + date.getUTCDate() - 200) / 365) * 2 * Math.PI);
    const h = hash(station.cityId + ':' + day);
    const mean = Math.round(station.mean + station.swing * season + (h % 7) - 3);
    let kind = KINDS[(h >>> 4) % KINDS.length];
    if (kind.endsWith('雨') && mean < 0) {
        kind = '小雪';
    }
    return { minTemp: mean - 4 - ((h >>> 8) % 3), maxTemp: mean + 4 + ((h >>> 12) % 3), weather: kind };
}

function city(s) {
    return { cityId: s.cityId, cityName: s.cityName, distName: s.distName, provName: s.provName, timeZone: 8 };
}

function realtime(s) {
    const now = Date.now();
    const today = dayOf(s, Math.floor((now + 8 * 3600000) / DAY));
    const hour = new Date(now + 8 * 3600000).getUTCHours();
    const nowTemp = Math.round(today.minTemp + (today.maxTemp - today.minTemp) * (1 - Math.abs(hour - 14) / 14));
    return { status: 0, nowTemp: String(nowTemp), nowWeather: today.weather, publishTime: now, city: city(s) };
}

function forecast(s) {
    const now = Date.now();
    const first = Math.floor((now + 8 * 3600000) / DAY);
    const dayInfoList = [];
    for (let i = 0; i < 6; i++) {
        const d = dayOf(s, first + i);
        dayInfoList.push({ dayStamp: i, minTemp: String(d.minTemp), maxTemp: String(d.maxTemp), weather: d.weather, weather_s: d.weather });
    }
    const t = dayOf(s, first).maxTemp;
    const dressingIndex = t >= 32 ? '炎热' : t >= 28 ? '热' : t >= 22 ? '舒适' : t >= 16 ? '温凉' : t >= 10 ? '凉' : t >= 0 ? '冷' : '寒冷';
    const bad = /雨|雪|雾|霾/.test(dayOf(s, first).weather);
    const h = hash(s.cityId + ':wind:' + first);
    const wind = ['北风', '南风', '东风', '西北风', '东南风'][h % 5] + (1 + ((h >>> 4) % 4)) + '级';
    return {
        status: 0, dayInfoList, publishTime: now,
        indexInfo: { dressingIndex, morningExIndex: bad ? '不宜' : t < 0 ? '较不宜' : '适宜', dryingIndex: wind },
    };
}

function byIp(req) {
    const ip = String(req.socket.remoteAddress || '').replace(/^::ffff:/, '');
    return stations.find((s) => s.cityId === ipLoc[ip]);
}

function byLocation(body) {
    const q = JSON.parse(body.toString('utf8') || '{}');
    const c = q.city || {};
    const names = [c.name_cn, c.district_cn].filter((n) => n).map((n) => n.replace(/(市|区|县)$/, ''));
    for (const n of names) {
        const s = stations.find((x) => x.cityName === n && (!c.prov_cn || c.prov_cn.startsWith(x.provName)));
        if (s) {
            return s;
        }
    }
    const l = q.location || {};
    if (typeof l.latitude !== 'number' || typeof l.longitude !== 'number' || (l.latitude === 0 && l.longitude === 0)) {
        return undefined;
    }
    const dist = (s) => (s.lat - l.latitude) ** 2 + (s.lon - l.longitude) ** 2;
    return stations.reduce((a, b) => (dist(b) < dist(a) ? b : a));
}

function send(res, obj) {
    const body = Buffer.from(JSON.stringify(obj));
    res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': body.length });
    res.end(body);
}

module.exports = {
    hosts: ['weather.example'],
    handle(req, res, body, url) {
        let m = /^\/(realtime|forecast)\/([^/]+)$/.exec(url.pathname);
        if (m) {
            const id = decodeURIComponent(m[2]);
            const s = id === '$LOCATE' ? byIp(req) : stations.find((x) => x.cityId === id);
            if (!s) {
                return send(res, { status: 504 });
            }
            return send(res, m[1] === 'realtime' ? realtime(s) : forecast(s));
        }
        if (url.pathname === '/realtimeByJSON' && req.method === 'POST') {
            const s = byLocation(body);
            return send(res, s ? realtime(s) : { status: 504 });
        }
        if (url.pathname === '/ip_loc/ip_loc') {
            const s = byIp(req);
            if (!s) {
                return send(res, { status: 504 });
            }
            const ip = String(req.socket.remoteAddress || '').replace(/^::ffff:/, '');
            return send(res, {
                status: 0, ip,
                loc: { longitude: String(s.lon), latitude: String(s.lat), province: s.provName, city: s.distName, district: s.cityName },
            });
        }
        return false;
    },
};
