# Stand-in for the content server, which can't be had: serves cms.json beside it. python3 stubs/cms.py PORT
# (0 takes a free port) prints the port; the URLs it returns point at itself. GET /config/bottom or /config/drawer,
# GET /sections/ID (first page), POST /sections/ID/more with the ids shown (next page, no widgets at the end),
# GET /icons/NAME.png.
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'cms.json')) as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer([])

    def do_POST(self):
        self.answer(json.loads(self.rfile.read(int(self.headers['Content-Length']))))

    def answer(self, ids):
        parts = self.path.strip('/').split('/') + ['']
        if parts[0] == 'icons':
            with open(os.path.join(HERE, 'icon.png'), 'rb') as f:
                return self.send(f.read(), 'image/png')
        if parts[0] == 'config' and parts[1] in ('bottom', 'drawer'):
            body = {'menuType': parts[1], 'menu': DATA['menu']}
        elif parts[0] == 'sections' and parts[1] in DATA['sections']:
            posts = [post for post in DATA['sections'][parts[1]] if post['id'] not in ids][:2]
            body = {'id': parts[1], 'loadMore': '{base}/sections/%s/more' % parts[1], 'widgets': [{'items': posts}] if posts else []}
        else:
            return self.send(b'Not found', 'text/plain', 404)
        body = json.dumps(body).replace('{base}', 'http://%s:%d' % self.server.server_address)
        self.send(body.encode(), 'application/json')

    def send(self, body, content_type, status=200):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
